/*
 * Builds the high-score pager, one page per level, each showing that level's score table and a
 * reset button. instantiateItem inflates a page, loads the HighScore for its level, wires a
 * ListViewAdapter to it and adds the view to the container. destroyItem removes that same view,
 * and isViewFromObject matches on it, so the page view doubles as the page key.
 */
package game.ducky.com.slideimagepuzzle.model.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import game.ducky.com.slideimagepuzzle.R;
import game.ducky.com.slideimagepuzzle.model.entity.HighScore;
import game.ducky.com.slideimagepuzzle.presenter.Constant;

public class ViewPagerAdapter extends PagerAdapter {
    private Context context;
    private HighScore[]  highScores;
    private static final String TAG = "ViewPagerAdapter";

    public ViewPagerAdapter(Context context, HighScore[] highScores) {
        this.context = context;
        this.highScores = highScores;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Page index maps to level by a fixed offset: page 0 is Constant.MIN_LEVEL and page 6 is
        // MIN_LEVEL + 6.
        final int level = position + Constant.MIN_LEVEL;
        final HighScore highScore = HighScore.getsInstance(context, level);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // The score table takes 70% of the screen width and height, truncated to whole pixels; a
        // 1080x1920 screen gives 756x1344.
        width  = (int) (width * 0.70f);
        height = (int)(height * 0.7f);
        Log.d(TAG, "instantiateItem: width=" + width + " height=" + height);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height, 17.0f);
        View view = LayoutInflater.from(context).inflate(R.layout.high_score, container, false);
        LinearLayout linearLayout = view.findViewById(R.id.table_high_score);
        linearLayout.setLayoutParams(params);
        TextView textView = view.findViewById(R.id.txt_level);
        textView.setText(context.getString(R.string.level, level));
        ListView listView = view.findViewById(R.id.list_high_score);
        final ListViewAdapter adapter = new ListViewAdapter(context, highScore);
        listView.setAdapter(adapter);
        Button btnReset = view.findViewById(R.id.btn_reset);
        btnReset.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Clears the stored scores for this level, then notifies this page's own adapter,
                // which rereads the list, so the table empties without rebuilding the page.
                highScore.resetHighScore();
                adapter.notifyDataSetChanged();
            }
        });
        // PagerAdapter leaves adding the page to the container to the adapter, so without this the
        // page would never appear.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Fixed page count. It must stay in step with level = position + MIN_LEVEL.
        return 7;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the right test.
        return view == object;
    }
}
