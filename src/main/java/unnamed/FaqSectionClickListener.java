/*
 * Opens the FAQ detail screen for one section when its view is clicked. The adapter supplies the
 * Context that builds and launches the Intent, and the section entity given at construction
 * supplies the id and content extras. Each listener is therefore bound to exactly one section.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.appkefu.lib.ui.activity.KFFAQDetailActivity;
import com.appkefu.lib.ui.adapter.FAQSectionAdapter;
import com.appkefu.lib.ui.entity.KFFAQSectionEntity;

public class FaqSectionClickListener implements View.OnClickListener {
    final FAQSectionAdapter adapter;
    private final KFFAQSectionEntity entity;

    public FaqSectionClickListener(FAQSectionAdapter adapter, KFFAQSectionEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(FAQSectionAdapter.getContext(adapter),
                KFFAQDetailActivity.class);
        intent.putExtra("id", entity.getId());
        intent.putExtra("content", entity.getContent());

        FAQSectionAdapter.getContext(adapter).startActivity(intent);
    }
}
