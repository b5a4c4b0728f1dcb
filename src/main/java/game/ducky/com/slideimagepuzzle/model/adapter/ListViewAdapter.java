/*
 * Shows one level's high scores in a ListView, one row per entry of the HighScore list with rank,
 * move count and time. Count, item lookup and row binding all read highScore.getHighScoreList()
 * afresh, so after that list changes a notifyDataSetChanged call is enough to redraw the rows.
 */
package game.ducky.com.slideimagepuzzle.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import game.ducky.com.slideimagepuzzle.R;
import game.ducky.com.slideimagepuzzle.model.entity.HighScore;
import game.ducky.com.slideimagepuzzle.model.entity.Score;

public class ListViewAdapter  extends BaseAdapter {
    private Context context;
    private HighScore highScore;

    public ListViewAdapter(Context context, HighScore highScore) {
        this.context = context;
        this.highScore = highScore;

    }

    @Override
    public int getCount() {
        return highScore.getHighScoreList().size();
    }

    @Override
    public Object getItem(int position) {
        return highScore.getHighScoreList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids of their own, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // With no parent passed, the layout attributes on the root of score_item are not
            // applied and the ListView supplies its default row params.
            convertView = LayoutInflater.from(context).inflate(R.layout.score_item, null);
        }
        // Bind on every call so recycled rows show the data of their current position
        new ViewHolder(convertView).bindItem(position, highScore.getHighScoreList().get(position));
        return convertView;
    }
    static class ViewHolder{
        private TextView tvNoNumber;
        private TextView tvNoMove;
        private TextView tvTime;

        public ViewHolder(View view){
            tvNoNumber = view.findViewById(R.id.tv_no_number);
            tvNoMove = view.findViewById(R.id.tv_no_move);
            tvTime = view.findViewById(R.id.tv_time);
        }

        public void bindItem(int position, Score score){
            // Ranks are one-based: position 0 shows "1", position 4 shows "5".
            tvNoNumber.setText(String.valueOf(position + 1));
            tvNoMove.setText(String.valueOf(score.getMove()));
            tvTime.setText(score.getTime());
        }

    }
}
