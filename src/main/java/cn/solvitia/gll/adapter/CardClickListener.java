/*
 * Toggles a card row's pop-up layout when its arrow is tapped, using the shared expandedLayout
 * field of CardAdapter to close the pop-up opened before.
 */
package cn.solvitia.gll.adapter;

import android.view.View;

class CardClickListener implements View.OnClickListener
{
    final CardAdapter adapter;

    CardClickListener(CardAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        // The arrow's tag is the CardViewHolder set in CardAdapter.getView.
        CardAdapter.CardViewHolder viewHolder = (CardAdapter.CardViewHolder) view.getTag();

        // Only one pop layout is shown at a time; opening one hides the previous
        if (viewHolder.popLayout.getVisibility() == View.GONE)
        {
            if (adapter.expandedLayout != null)
            {
                adapter.expandedLayout.setVisibility(View.GONE);
            }

            adapter.expandedLayout = viewHolder.popLayout;
            viewHolder.popLayout.setVisibility(View.VISIBLE);
        } else
        {
            // Closing leaves expandedLayout still pointing at this layout.
            viewHolder.popLayout.setVisibility(View.GONE);
        }
    }
}
