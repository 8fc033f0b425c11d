package unnamed;

import android.content.Intent;
import android.view.View;

import com.appkefu.lib.ui.activity.KFFAQDetailActivity;
import com.appkefu.lib.ui.adapter.FAQSectionAdapter;
import com.appkefu.lib.ui.entity.KFFAQSectionEntity;

public class FaqSectionClickListener implements View.OnClickListener {
    final FAQSectionAdapter faqChat;
    private final KFFAQSectionEntity entity;

    public FaqSectionClickListener(FAQSectionAdapter faqChat, KFFAQSectionEntity entity) {
        this.faqChat = faqChat;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // Opens the detail screen for this section. The extra keys "id" and "content" must match
        // the names KFFAQDetailActivity reads.
        Intent faqDetailActivity = new Intent(FAQSectionAdapter.getContext(faqChat),
                KFFAQDetailActivity.class);
        faqDetailActivity.putExtra("id", entity.getId());
        faqDetailActivity.putExtra("content", entity.getContent());

        FAQSectionAdapter.getContext(faqChat).startActivity(faqDetailActivity);
    }
}
