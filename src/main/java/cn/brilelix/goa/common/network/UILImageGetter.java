package cn.brilelix.goa.common.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;

/**
 * Images of an HTML text: each &lt;img&gt; gets an empty drawable at once, filled when Picasso has
 * loaded the picture, and the text view is redrawn. urlHash keeps each loaded picture's height, so
 * a redraw does not ask again.
 */
public class UILImageGetter implements Html.ImageGetter {

    private final View container;
    private final Context context;
    private final HashMap<String, Integer> urlHash;
    // Picasso holds its targets weakly.
    private final HashMap<String, Target> targets = new HashMap<>();

    public UILImageGetter(View container, Context context, HashMap<String, Integer> urlHash) {
        this.container = container;
        this.context = context;
        this.urlHash = urlHash;
    }

    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable drawable = new LevelListDrawable();
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                drawable.addLevel(1, 1, new BitmapDrawable(context.getResources(), bitmap));
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                drawable.setLevel(1);
                urlHash.put(source, bitmap.getHeight());
                if (container instanceof TextView) {
                    TextView text = (TextView) container;
                    text.setText(text.getText());
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        targets.put(source, target);
        Picasso.with(context).load(source).into(target);
        return drawable;
    }
}
