package cn.brilelix.goa.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import cn.brilelix.goa.login.LoginActivity;

import com.almetix.apprevision.OnFinishSVGListener;
import com.almetix.apprevision.SVGRevisionNormalDialog;
import com.almetix.apprevision.StampMode;
import com.almetix.iapprevision.SavingRevisionEntity;
import com.almetix.iapprevision.iAppRevisionView;
import com.almetix.iapprevision_iwebrevision.RecordEntity;
import com.almetix.iapprevision_iwebrevision.RevisionBridge;
import com.almetix.iapprevision_iwebrevision.iAppRevisionSVGCommon;
import com.almetix.iapprevision_iwebrevision.iAppRevisionServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.RevisionServer;

/**
 * The revisions of a field as they are drawn (pixels are drawn in NATIVE graphics mode). This mode
 * runs in a sandbox of its own, so its revision server takes a free port, and the dialogs open from
 * the launcher screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandwritingDrawnTest {

    /** Ink pixels (neither transparent nor white) in rows [top, bottom) of a bitmap. */
    static int ink(Bitmap b, int top, int bottom) {
        // Counts pixels with alpha above 0 whose RGB is not pure white; the 0xFFFFFF mask drops
        // alpha. For example, 0xFF000000 counts, while 0xFFFFFFFF and 0x00000000 do not.
        int n = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int c = b.getPixel(x, y);
                if (Color.alpha(c) > 0 && (c & 0xFFFFFF) != 0xFFFFFF) n++;
            }
        }
        return n;
    }

    @Test
    public void eachRevisionOfAFieldLoadsDrawnAndIsListedWithItsSigner() {
        // Port 0 lets the system pick a free port. Both static URLs point at that server.
        RevisionBridge.serverUrl = RevisionBridge.defaultServer = RevisionServer.start(0).url();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The document must exist on the revision server before revisions can be saved to it.
        assertTrue(new iAppRevisionServer(activity).createDocByType("doc3", "请示", iAppRevisionServer.DocType.TYPE_FW));
        List<SavingRevisionEntity> uploads = new ArrayList<>();
        for (String signer : List.of("张三", "李四")) {
            // Cleared each round so commentSaved waits for this signer's upload, not the previous
            // one's.
            uploads.clear();
            SVGRevisionNormalDialog dialog = new SVGRevisionNormalDialog(activity, "KEY-FROM-VENDOR", signer, "opinion", false);
            dialog.setOnFinishListener(new OnFinishSVGListener() {
                @Override
                public void setOnFinish(iAppRevisionView view, Bitmap bitmap, String type) {
                }

                @Override
                public void getUploadData(SavingRevisionEntity entity) {
                    uploads.add(entity);
                }
            });
            dialog.showRevisionWindow(SVGRevisionNormalDialog.Mode.WORD, false, StampMode.NULLTEXT, false);
            HandwritingTest.commentSaved(HandwritingTest.licenceAnswered(), uploads);
            // A distinct mark id per signer keeps the two revisions apart on the server.
            assertTrue(HandwritingTest.save(activity, "doc3", "mark-" + signer, uploads, new ArrayList<>()).get(0).isSaveIsSuc());
            // Dismissing the dialog keeps it from being picked up again by the next round's
            // licenceAnswered.
            ShadowDialog.getLatestDialog().dismiss();
        }

        // the second revision was written below the first: each half of the field holds ink
        Bitmap field = HandwritingTest.load(activity, "doc3").getFieldBitmap();
        // The halves use integer division: a height of 601 splits into rows 0–299 and 300–600.
        int high = field.getHeight();
        assertTrue(ink(field, 0, high / 2) > 0);
        assertTrue(ink(field, high / 2, high) > 0);
        // Revisions are listed in the order they were saved.
        List<RecordEntity> revisions = iAppRevisionSVGCommon.getInstance(activity).loadDocList("doc3");
        assertEquals("张三", revisions.get(0).getAuthor());
        assertEquals("李四", revisions.get(1).getAuthor());
    }
}
