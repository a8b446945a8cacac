/*
 * Toggles whether one grid position is chosen as a background: updates the selection map, the
 * item's flag, and the tick and delete overlays, then saves immediately.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.view.View;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.util.LogUtils;

final class ItemSelectClickListener implements View.OnClickListener {
	final GridAdapter adapter;
	private final int position;

	ItemSelectClickListener(GridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// A position with no map entry ignores the click entirely.
		if (adapter.owner.selectedMap.containsKey(position)) {
			LogUtils.debug(null, "Onclick: position = " + position);
			ImageItem imageItem = adapter.owner.items.get(position);
			ImageView deleteView = (ImageView) v
					.findViewById(R.id.image_delete);
			LogUtils.debug(
					null,
					"Before Onclick: position Value = "
							+ adapter.owner.selectedMap.get(position));
			boolean isSet = adapter.owner.selectedMap.get(position);
			if (!isSet) {
				adapter.owner.selectedMap.put(position, true);
				adapter.owner.items.get(position).selected = true;
				v.findViewById(R.id.image_choose).setVisibility(View.VISIBLE);
				// A chosen cell hides its delete button, so a selected wallpaper can't be deleted
				// from the cell.
				deleteView.setVisibility(View.GONE);
			} else {
				adapter.owner.selectedMap.put(position, false);
				adapter.owner.items.get(position).selected = false;
				v.findViewById(R.id.image_choose).setVisibility(View.GONE);
				// Only file items get a delete button back; bundled resources keep it hidden.
				if (imageItem.isFile) {
					deleteView.setVisibility(View.VISIBLE);
				}
			}
			LogUtils.debug(
					null,
					"After Onclick: position Value = "
							+ adapter.owner.selectedMap.get(position));
			// saveSelection writes only while pendingSave is set, so the flag must be raised
			// before the call.
			adapter.owner.pendingSave = true;
			adapter.owner.saveSelection();
		}
	}
}
