/*
 * Binds feed items from a Cursor into a RecyclerView list and loads each item's image in the
 * background. Rows are read by moving the one shared cursor to a position before each bind or
 * click, with text and the image URL taken through the activity's ItemBindingUtils. Each image
 * view's tag holds the URL it waits for, and ImageLoadTask checks that tag before setting its
 * bitmap, so a load whose URL no longer matches is dropped. RatioImageView sizes every image box
 * from the ratio parsed in the constructor.
 */
package com.mivorio.dev335074.app379080;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One list item per cursor row: image box, title, date, summary and a share button. The image box
 * keeps the ratio given as "width:height", for example "16:9".
 */
public class AspectRatioAdapter extends RecyclerView.Adapter<AspectRatioAdapter.ItemViewHolder> {

    private final Context context;
    private final FeedItemActions.CursorItemListener itemListener;
    private final FeedItemActions.CursorShareListener shareListener;
    private final boolean loadImages;
    private final float ratioWidth;
    private final float ratioHeight;
    private final ItemBindingUtils itemBindingUtils;
    /**
     * Null until the first swapCursor; getItemCount reports 0 then, so no row is bound or clicked.
     */
    private Cursor cursor;

    /**
     * The ratio must be two numbers around a colon: "16:9" gives 16 and 9, text without a colon
     * throws ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException. The
     * context must be a MivorioRecyclerActivity, or the cast below throws ClassCastException.
     */
    public AspectRatioAdapter(Context context, FeedItemActions.CursorItemListener itemListener, FeedItemActions.CursorShareListener shareListener, boolean loadImages, String ratio) {
        this.context = context;
        this.itemListener = itemListener;
        this.shareListener = shareListener;
        this.loadImages = loadImages;
        String[] parts = ratio.split(":");
        this.ratioWidth = Float.parseFloat(parts[0]);
        this.ratioHeight = Float.parseFloat(parts[1]);
        // The screen that creates this adapter supplies the binding
        this.itemBindingUtils = ((MivorioRecyclerActivity) context).getItemBindingUtils();
    }

    /**
     * Shows the rows of the given cursor; null empties the list. The previous cursor is left open
     * for its loader to close.
     */
    public void swapCursor(Cursor newCursor) {
        cursor = newCursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rss_list_item, parent, false);
        final ItemViewHolder holder = new ItemViewHolder(view);
        // The ratio is the same for every row, so it is set once when the holder is made rather
        // than on each bind.
        holder.image.setRatio(ratioWidth, ratioHeight);

        // Listeners are made once per holder but serve whichever row it shows later: the position
        // is read at click time, and so is the cursor field, so a cursor swapped in meanwhile is
        // the one used.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                cursor.moveToPosition(position);
                itemListener.openItem(cursor, position);
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                cursor.moveToPosition(position);
                shareListener.shareItem(cursor, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The cursor is shared by all rows, so it is moved to this row before any column is read.
        cursor.moveToPosition(position);
        itemBindingUtils.bindText(cursor, holder.title, holder.date, holder.summary);

        // With loadImages off, every row gets a null URL and so hides its image box.
        String imageUrl = loadImages ? itemBindingUtils.getImageUrl(cursor) : null;
        // The tag names the image this view waits for, so a recycled view ignores older loads
        holder.image.setTag(imageUrl);
        // Clears the bitmap a recycled view kept from its earlier row, so it shows empty until
        // this row's image arrives.
        holder.image.setImageDrawable(null);
        if (imageUrl != null) {
            holder.image.setVisibility(View.VISIBLE);
            // THREAD_POOL_EXECUTOR lets several rows load at once instead of queuing on
            // AsyncTask's serial default executor.
            new ImageLoadTask(holder.image, imageUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            holder.image.setVisibility(View.GONE);
        }
    }

    /**
     * Looks the item's views up once, so each bind uses the stored references instead of searching
     * the layout again.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final RatioImageView image;
        final TextView title;
        final TextView date;
        final TextView summary;
        final View share;

        ItemViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
            date = view.findViewById(R.id.date);
            summary = view.findViewById(R.id.summary);
            share = view.findViewById(R.id.share);
        }
    }

    /**
     * An image view whose height follows its width at the set ratio.
     */
    public static class RatioImageView extends ImageView {
        private float ratioWidth = 1;
        private float ratioHeight = 1;

        public RatioImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        void setRatio(float width, float height) {
            ratioWidth = width;
            ratioHeight = height;
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Only the size of the width spec is used and the height spec is ignored. Width 1080
            // at 16:9 gives 1080 × 9 / 16 = 607.5, rounded to 608; before setRatio the box is
            // square.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, Math.round(width * ratioHeight / ratioWidth));
        }
    }

    /**
     * Downloads and decodes one image off the main thread. A failed load leaves the box empty.
     */
    private static class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
        private final ImageView imageView;
        private final String url;

        ImageLoadTask(ImageView imageView, String url) {
            this.imageView = imageView;
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                // Any IOException on connecting, reading or closing ends in null, which
                // onPostExecute skips.
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    InputStream in = connection.getInputStream();
                    try {
                        // Data that cannot be decoded yields null here, which is handled the same
                        // as a failed connection.
                        return BitmapFactory.decodeStream(in);
                    }
                    finally {
                        // The stream is closed before the connection is disconnected, each in its
                        // own finally, so both run even when decoding throws.
                        in.close();
                    }
                }
                finally {
                    connection.disconnect();
                }
            }
            catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread; the tag test drops the bitmap when the view was rebound to
            // another URL while this one loaded.
            if (bitmap != null && url.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
