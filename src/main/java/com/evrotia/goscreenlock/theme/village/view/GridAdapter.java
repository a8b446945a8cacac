/*
 * Feeds WallpaperSelectorView's grid from the owner's items list and selectedMap. Each wallpaper
 * cell shows a thumbnail from BitmapCache, a chosen mark and, for file items, a delete button. The
 * extra last cell opens the add action. The cell's click goes to ItemSelectClickListener or
 * ItemOpenClickListener with this adapter and the position.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.village.R;

/**
 * One cell per wallpaper item, then one cell that adds a picture. Cells use position + 1001 as
 * their id; each thumbnail carries its ImageItem as tag, so ThumbnailSetter finds it again.
 */
final class GridAdapter extends BaseAdapter {
	final WallpaperSelectorView owner;
	final ReferenceCache referenceCache = ReferenceCache.getInstance();
	private final BitmapCache bitmapCache = new BitmapCache(this);

	GridAdapter(WallpaperSelectorView owner) {
		this.owner = owner;
		// Every position has its key, shown or not: ItemSelectClickListener acts only on positions
		// that the map holds, and saveSelection writes only the map.
		for (int position = 0; position < owner.items.size(); position++) {
			if (!owner.selectedMap.containsKey(position)) {
				owner.selectedMap.put(position, owner.items.get(position).selected);
			}
		}
	}

	@Override
	public int getCount() {
		// The extra cell at index items.size() is the add cell, so an empty list still shows one
		// cell.
		return owner.items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no item behind it, so it returns null.
		return position < owner.items.size() ? owner.items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and convertView is not reused, so every cell's
		// listeners and tag are set fresh.
		View cell = owner.inflater.inflate(R.layout.wallpaper_grid_item, parent, false);
		// Position 0 gets id 1001. With 5 items, the add cell at position 5 gets 1006.
		cell.setId(position + 1001);
		if (position == owner.items.size()) {
			cell.findViewById(R.id.wallpaper_add).setVisibility(View.VISIBLE);
			cell.setOnClickListener(new ItemOpenClickListener(this, position));
			return cell;
		}
		// Positions below items.size() are wallpaper cells, so get(position) is in range here.
		ImageItem item = owner.items.get(position);
		ImageView thumb = (ImageView) cell.findViewById(R.id.wallpaper_thumb);
		// The tag is how a later thumbnail result finds the ImageView that belongs to this item.
		thumb.setTag(item);
		Bitmap b = bitmapCache.loadBitmap(item, new ThumbnailSetter(this));
		// A null bitmap leaves the thumbnail empty at this point.
		if (b != null) {
			thumb.setImageBitmap(b);
		}
		cell.findViewById(R.id.image_choose).setVisibility(
				item.selected ? View.VISIBLE : View.GONE);
		View delete = cell.findViewById(R.id.image_delete);
		// The delete button shows only for a file item that is not selected, so the selected
		// wallpaper cannot be deleted from its cell.
		delete.setVisibility(item.isFile && !item.selected ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is deleted before the selection is saved, so the save sees the list
				// without it.
				owner.deleteItem(position);
				owner.saveSelection();
			}
		});
		cell.setOnClickListener(new ItemSelectClickListener(this, position));
		return cell;
	}
}
