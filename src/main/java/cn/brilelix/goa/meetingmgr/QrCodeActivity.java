package cn.brilelix.goa.meetingmgr;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows the meeting's QR code: the image served at the extra "url".
 */
public class QrCodeActivity extends AppCompatActivity {

    ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("会议二维码");
        image = new ImageView(this);
        setContentView(image);
        // The image loads asynchronously into the view. The view stays empty until it arrives. The
        // extra must hold the image's full address.
        Picasso.with(this).load(getIntent().getStringExtra("url")).into(image);
    }
}
