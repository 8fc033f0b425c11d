/*
 * Handles broadcasts that carry one FAQ section. It hides the FAQ screen's loading view, then adds
 * the section to the activity's list and refreshes the adapter, unless an equal entry is already
 * there.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.appkefu.lib.ui.activity.KFFAQActivity;
import com.appkefu.lib.ui.entity.KFFAQSectionEntity;
import com.appkefu.lib.utils.KFLog;

public class FaqSectionReceiver extends BroadcastReceiver {
    
    final KFFAQActivity activity;
    
    public FaqSectionReceiver(KFFAQActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.appkefu.lib.action.FAQ_SECTION_RECEIVED")) {
            KFFAQActivity.getLoadingView(this.activity).setVisibility(View.GONE);
            String id = intent.getStringExtra("id");
            String content = intent.getStringExtra("content");
            KFLog.d("id:" + id + " content:" + content);
            // This placeholder section is used when the sender reports the id none: id "1" with
            // the text not set.
            String sectionId = "1";
            String sectionContent = "not set";
            if(!id.equals("none")) {
                sectionId = id;
                sectionContent = content;
            }

            KFFAQSectionEntity entity = new KFFAQSectionEntity(sectionId, sectionContent);
            // The duplicate check relies on KFFAQSectionEntity's equals. A repeated broadcast for
            // an equal section leaves both the list and the adapter untouched.
            if(!KFFAQActivity.getSectionList(this.activity).contains(entity)) {
                KFFAQActivity.getSectionList(this.activity).add(entity);
                KFFAQActivity.getSectionAdapter(this.activity).notifyDataSetChanged();
            }
        }

    }
}
