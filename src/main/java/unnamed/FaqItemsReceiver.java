/*
 * Handles broadcasts that carry one FAQ question and answer. It hides the detail screen's loading
 * view, appends the item to that activity's list and tells the list's adapter to redraw.
 * Broadcasts with other actions do nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.appkefu.lib.ui.activity.KFFAQDetailActivity;
import com.appkefu.lib.ui.entity.KFFAQEntity;
import com.appkefu.lib.utils.KFLog;

public class FaqItemsReceiver extends BroadcastReceiver {
    
    final KFFAQDetailActivity activity;
    
    public FaqItemsReceiver(KFFAQDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.appkefu.lib.action.FAQ_SECTION_ITEMS_RECEIVED")) {
            KFFAQDetailActivity.getLoadingView(this.activity).setVisibility(View.GONE);
            String id = intent.getStringExtra("id");
            String question = intent.getStringExtra("question");
            String answer = intent.getStringExtra("answer");
            KFLog.d("id:" + id + " question:" + question + " answer:" + answer);
            // These defaults are used when the sender reports the id none, so the item becomes id
            // 1 with placeholder text.
            String itemId = "1";
            String itemQuestion = "not set";
            String itemAnswer = "not set";
            if(!id.equals("none")) {
                itemId = id;
                itemQuestion = question;
                itemAnswer = answer;
            }

            // The id must parse as an int. Any id other than none that is not numeric makes
            // parseInt throw NumberFormatException.
            KFFAQEntity entity = new KFFAQEntity(Integer.parseInt(itemId), itemQuestion, itemAnswer);
            // Items are appended with no duplicate check, unlike in the section receiver.
            KFFAQDetailActivity.getFaqList(this.activity).add(entity);
            KFFAQDetailActivity.getFaqAdapter(this.activity).notifyDataSetChanged();
        }

    }
}
