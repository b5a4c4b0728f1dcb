package game.ducky.com.slideimagepuzzle.presenter.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageUtils {

    private static final String TAG = "ImageUtils";

    /**
     * A null path is ignored. Glide crops to the center and decodes at width by height.
     */
    public static void loadImage(ImageView imageView, String path, int width, int height) {
        if(path == null){
            return;
        }
        Glide.with(imageView)
                .load(path)
                .centerCrop()
                .override(width,height)
                .into(imageView);
    }

    public static void loadImage(ImageView imageView,String path){
        if(path == null){
            return;
        }
        Log.d(TAG,"loadImage: "+ path);
        Glide.with(imageView)
                .load(path)
                .centerCrop()
                .into(imageView);
    }

    /**
     * Tìm giá trị cần thu nhỏ chiều rộng và chiều cao...
     * @param options đối tượng BitmapFactory.Options.
     * @param reqWidth chiều rông là.
     * @param reqHeight chiều cao là.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight){
        // Returns the largest power of two that keeps both halved dimensions at least as large as
        // requested. For example, 4000x3000 with 500x500 requested gives 4, which decodes at
        // 1000x750. An image already within bounds gives 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if(height > reqHeight || width > reqWidth){
            int halfHeight = height/2;
            int halfWidth = width/2;
            while (halfHeight / inSampleSize >= reqHeight
                    && halfWidth / inSampleSize >= reqWidth){
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Tải một hình ảnh qua kích thước mong muốn trong rãnh.
     * @param path là đường dẫn đến tệp.
     * @param reqWidth là chiều rộng.
     * @param reqHeight là chiều cao.
     */
    public static Bitmap decodeBitmapFromFile(String path,int reqWidth,
                                              int reqHeight){
        try {
            // Tải độ phân giải, thuộc tính hình ảnh thay vì thêm vào.
            final BitmapFactory.Options options  = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path,options);

            // Tính kích hrước hình ảnh sử dụng giá trị lấy ở trên.
           options.inSampleSize = calculateInSampleSize(options,reqWidth,reqHeight);

           // Tải kích thước hình ảnh dựa vào kích thước ở trên.
            options.inJustDecodeBounds = false;
            // Returns null when the file cannot be decoded.
            return BitmapFactory.decodeFile(path,options);
        }catch (Exception e){
            Log.e(TAG,"decodeBitmapFromFile: "+ e.toString());
            return null;
        }
    }

    /**
     * Thay đổi kích thước hình ảnh có đủ tấm ảnh bỏ qua trục tung và hoành.
     * Mỗi hình ảnh nhất minh được viết vào phiên bản lớn nhất trong khung khi giữ thay đổi kích thước trong suốt.
     * Kết quả của hàm khi kết hợp với gọi rãnh bỏ qua hình ảnh lớn khi tải vào bo nhớ.
     * @param path đường dẫn đến tệp.
     * @param dstHeight là chiều cao.
     * @param dstWidth là chiều rộng.
     */
    public static Bitmap scaleCenterCrop(String path, int dstHeight, int
            dstWidth){
        // The parameters are height then width, the reverse of decodeBitmapFromFile. A null source
        // from a failed decode falls through to the catch and returns null.
        try{
            Bitmap source = decodeBitmapFromFile(path,dstWidth,dstHeight);
             //Compute the scaling factors to fit the new height and width,
            // respectively. To cover the final image, the final scaling will
            // be the bigger of these two.
            int sourceWidth = source.getWidth();
            int sourceHeight = source.getHeight();
            float xScale = (float) dstWidth / sourceWidth;
            float yScale = (float) dstHeight / sourceHeight;
            // The larger factor makes the image cover the whole target. For example, a 1000x750
            // source into 300x300 gives scales 0.3 and 0.4, so 0.4 and 400x300.
            float scale = Math.max(xScale,yScale);

            //Now get the size of the source bitmap when scaled.
            float scaledWidth = scale * sourceWidth;
            float scaledHeight = scale * sourceHeight;

            // Center the scaled image so that only its
            // central part is drawn into the target bitmap.
            float left = (dstWidth - scaledWidth)/2.0f;
            float top = (dstHeight - scaledHeight)/2.0f;

            RectF targetRect = new RectF(left,
                    top, left + scaledWidth, top+scaledHeight);
            Bitmap dst = Bitmap.createBitmap(dstWidth,dstHeight,source.getConfig());
            Canvas canvas = new Canvas(dst);
            canvas.drawBitmap(source,null,targetRect,null);
            return dst;
        }catch (Exception e){
            return null;
        }

    }


}
