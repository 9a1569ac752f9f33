/*
 * Robolectric tests of a third-party handwriting SDK as the app's desktop activity uses it. They
 * cover the normal and grid revision dialogs, the revision server's save, load, list and delete
 * calls, the web and Ex save paths, pen settings and the form signature check. setUp starts a stub
 * revision server and points RevisionBridge's serverUrl and defaultServer at it, and the shared
 * listener records each finish type, bitmap and upload entity a dialog reports. The writing board
 * never gets a licence, so ink reaches a revision only through the demo button or typed words.
 * save, load, commentSaved and licenceAnswered turn callbacks and progress dialogs into waitFor
 * polls.
 */
package cn.brilelix.goa.sdk;

import static cn.brilelix.goa.TestSupport.logIn;
import static cn.brilelix.goa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import cn.brilelix.goa.TestSupport;
import cn.brilelix.goa.desktop.DesktopActivity;

import com.almetix.apprevision.OnFinishSVGListener;
import com.almetix.apprevision.R;
import com.almetix.apprevision.SVGRevisionGridDialog;
import com.almetix.apprevision.SVGRevisionNormalDialog;
import com.almetix.apprevision.StampMode;
import com.almetix.iapprevision.SavingRevisionEntity;
import com.almetix.iapprevision.iAppRevisionView;
import com.almetix.iapprevision_iwebrevision.FieldEntity;
import com.almetix.iapprevision_iwebrevision.RecordEntity;
import com.almetix.iapprevision_iwebrevision.RevisionBridge;
import com.almetix.iapprevision_iwebrevision.iAppRevisionSVGCommon;
import com.almetix.iapprevision_iwebrevision.iAppRevisionServer;
import com.almetix.iapprevision_iwebrevision.iAppRevision_iWebRevision;
import com.almetix.iapprevision_iwebrevision.iAppRevision_iWebRevisionEx;
import com.almetix.kinggridsign.AlmeTixView;
import com.almetix.kinggridsign.Point;
import com.almetix.signature.SignatureUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import stubserver.RevisionServer;

/**
 * The handwriting dialogs, opened as the README's example opens them, from a screen of the app.
 * No licence key passes the vendor's check here, so the writing board takes no ink.
 */
@RunWith(RobolectricTestRunner.class)
public class HandwritingTest {

    /**
     * Desktop activity from the login; the dialogs and SDK calls use it as their context.
     */
    DesktopActivity activity;
    /** Whose name the next dialog writes. */
    String signer = "张三";
    /**
     * Type strings passed to setOnFinish, in order. A typed comment is expected to report "1", and
     * the demo signature "0".
     */
    final List<String> finished = new ArrayList<>();
    /**
     * Bitmaps delivered alongside each finish type, at the same index; the save tests reuse the
     * first one as the signature image.
     */
    final List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Entities handed to getUploadData, which save() later sends to the revision server.
     */
    final List<SavingRevisionEntity> uploads = new ArrayList<>();
    /**
     * One listener is shared by every dialog a test opens, so the lists above accumulate across
     * dialogs unless a test clears them.
     */
    OnFinishSVGListener listener = new OnFinishSVGListener() {
        @Override
        public void setOnFinish(iAppRevisionView view, Bitmap bitmap, String type) {
            finished.add(type);
            bitmaps.add(bitmap);
        }

        @Override
        public void getUploadData(SavingRevisionEntity entity) {
            uploads.add(entity);
        }
    };

    @Before
    public void setUp() {
        TestSupport.server();
        // The stub listens on its fixed default port and is reset before each test, because tests
        // reuse the document ids doc1 and doc2 and count the records they find.
        RevisionServer revisions = RevisionServer.start(RevisionServer.DEFAULT_PORT);
        revisions.reset();
        // Both the serverUrl and defaultServer fields point at the stub, and one test later
        // replaces only serverUrl.
        RevisionBridge.serverUrl = revisions.url();
        RevisionBridge.defaultServer = revisions.url();
        activity = logIn("zhangsan", "123456");
    }

    /** The README's signature example; returns the dialog's window once the licence answer is in. */
    View openSignDialog(SVGRevisionNormalDialog.Mode mode) {
        // signer is read at each call, so changing the field between dialogs changes whose name
        // the next revision carries. The field name is always opinion.
        SVGRevisionNormalDialog dialog = new SVGRevisionNormalDialog(activity, "KEY-FROM-VENDOR", signer, "opinion", false);
        dialog.setOnFinishListener(listener);
        dialog.showRevisionWindow(mode, false, StampMode.NULLTEXT, false);
        // The dialog's window is returned only after the licence answer, so callers find its
        // buttons already set up.
        return licenceAnswered();
    }

    /** Waits until the licence check's progress dialog has closed; returns the revision dialog's view. */
    static View licenceAnswered() {
        // First waits until no progress dialog is showing. Then the last showing non-progress
        // dialog in the shown list is taken, so when two revision dialogs have been opened, the
        // newer one is returned.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()));
        Dialog shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!(d instanceof android.app.ProgressDialog) && d.isShowing()) {
                shown = d;
            }
        }
        assertNotNull(shown);
        return shown.getWindow().getDecorView();
    }

    /**
     * Searches only direct children of the revision view for the writing board and fails the test
     * if there is none.
     */
    static AlmeTixView board(iAppRevisionView view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof AlmeTixView) {
                return (AlmeTixView) view.getChildAt(i);
            }
        }
        throw new AssertionError("no writing board");
    }

    /** A finger stroke across the board. */
    static boolean write(View board) {
        // Sends down, move and up events 20 ms apart, from (10,10) through (60,40) to (90,50).
        // Only the down event's result is returned, since it tells whether the board took the
        // gesture at all.
        long t = SystemClock.uptimeMillis();
        boolean taken = board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 90, 50, 0));
        return taken;
    }

    @Test
    public void signatureDialogOpensButWritingStaysRefused() {
        View window = openSignDialog(SVGRevisionNormalDialog.Mode.SIGN);
        // In SIGN mode the demo and write-mode buttons are shown and the common-word button is
        // hidden; the WORD-mode test checks the opposite for common words.
        assertEquals(View.VISIBLE, window.findViewById(R.id.demo_btn).getVisibility());
        assertEquals(View.VISIBLE, window.findViewById(R.id.write_mode_btn).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.common_word).getVisibility());
        iAppRevisionView revision = window.findViewById(R.id.demo_revision_view);
        AlmeTixView board = board(revision);
        assertFalse(board.isAuthorized());

        // The unlicensed board refuses the down event, and the revision stays empty.
        assertFalse(write(board));
        assertTrue(revision.isEmpty());
        // Saving an empty revision only shows a toast and never reaches the listener.
        window.findViewById(R.id.save_btn).performClick();
        assertEquals("保存内容为空", ShadowToast.getTextOfLatestToast());
        assertTrue(finished.isEmpty());
    }

    @Test
    public void noMemberOfTheBoardTakesInkWithoutTheLicence() {
        View window = openSignDialog(SVGRevisionNormalDialog.Mode.SIGN);
        iAppRevisionView revision = window.findViewById(R.id.demo_revision_view);
        // Even with signing switched on, the stroke, a two-point list from start to end, and a
        // redo all leave the revision empty.
        revision.setSignEnabled(true);
        assertFalse(write(board(revision)));
        LinkedList<Point> points = new LinkedList<>();
        points.add(new Point(10, 10, 2, 0xff000000, Point.STATE_START));
        points.add(new Point(60, 40, 2, 0xff000000, Point.STATE_END));
        revision.drawHandwritePoints(points);
        board(revision).redo();
        assertTrue(revision.isEmpty());
        window.findViewById(R.id.save_btn).performClick();
        assertEquals("保存内容为空", ShadowToast.getTextOfLatestToast());
        assertTrue(finished.isEmpty());
    }

    /** Saves the entities through iAppRevisionServer as an app does; returns them once saved. */
    static List<SavingRevisionEntity> save(Activity activity, String docId, String markId, List<SavingRevisionEntity> entities, List<String> states) {
        // Blocks until onSaveRevisionFinish delivers a non-empty list. State messages go into the
        // caller's list, so a failed save's last message can be checked. An empty finish list
        // would leave the wait polling.
        List<SavingRevisionEntity> saved = new ArrayList<>();
        new iAppRevisionServer(activity).saveRevision(docId, markId, "请示", entities, new iAppRevisionServer.iAppSaveCallBack() {
            @Override
            public void onSaveRevisionState(String state) {
                states.add(state);
            }

            @Override
            public void onSaveRevisionFinish(List<SavingRevisionEntity> list) {
                saved.addAll(list);
            }
        });
        waitFor(() -> !saved.isEmpty());
        return saved;
    }

    /** Loads the field "opinion" of the document from the revision server. */
    static FieldEntity load(Activity activity, String docId) {
        List<FieldEntity> loaded = new ArrayList<>();
        // Asks for the single field opinion and returns the first entity that the load callback
        // delivers; the loading states are ignored.
        iAppRevisionSVGCommon.getInstance(activity).loadRevision(docId, "zhangsan", List.of(new FieldEntity("opinion", false, 600)), "请示",
                new iAppRevisionServer.iAppLoadCallBack() {
                    @Override
                    public void onLoadingState(String state) {
                    }

                    @Override
                    public void onLoadRevisionFinish(List<FieldEntity> list) {
                        loaded.addAll(list);
                    }
                });
        waitFor(() -> !loaded.isEmpty());
        return loaded.get(0);
    }

    /** Picks the first common word in the comment dialog's window and saves; returns once the upload is handed on. */
    static void commentSaved(View window, List<SavingRevisionEntity> uploads) {
        // The common-word popup's listener is called directly with item 0, the same path the
        // WORD-mode test uses, before saving.
        window.findViewById(R.id.common_word).performClick();
        PopupMenu words = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(words).getOnMenuItemClickListener().onMenuItemClick(words.getMenu().getItem(0));
        window.findViewById(R.id.save_btn).performClick();
        waitFor(() -> !uploads.isEmpty());
    }

    @Test
    public void typedCommentIsSavedLoadedListedAndDeleted() {
        View window = openSignDialog(SVGRevisionNormalDialog.Mode.WORD);
        assertEquals(View.VISIBLE, window.findViewById(R.id.common_word).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.undo_btn).getVisibility());
        window.findViewById(R.id.common_word).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        // Picking the first common word places its text in the revision's word box.
        assertTrue(text(window.findViewById(R.id.demo_revision_view)).contains("同意"));
        // typed on: the text element and the kg tag's text attribute stay well-formed XML
        wordBox(window.findViewById(R.id.demo_revision_view)).append(" & <附件>");
        // Saving a typed comment reports finish type "1" and hands one upload named after the
        // field to the listener.
        window.findViewById(R.id.save_btn).performClick();
        waitFor(() -> !uploads.isEmpty());
        assertEquals(List.of("1"), finished);
        assertEquals("opinion", uploads.get(0).getFieldName());

        iAppRevisionServer server = new iAppRevisionServer(activity);
        // The document is created on the revision server before any revision is saved to it.
        assertTrue(server.createDocByType("doc1", "请示", iAppRevisionServer.DocType.TYPE_FW));
        assertTrue(save(activity, "doc1", "mark1", uploads, new ArrayList<>()).get(0).isSaveIsSuc());
        // an other revision, 李四's
        ShadowDialog.getLatestDialog().dismiss();
        // Cleared so that the second dialog's upload is the only entity saved under mark2.
        uploads.clear();
        signer = "李四";
        // The previous dialog was dismissed above, so licenceAnswered returns the new one.
        commentSaved(openSignDialog(SVGRevisionNormalDialog.Mode.WORD), uploads);
        assertTrue(save(activity, "doc1", "mark2", uploads, new ArrayList<>()).get(0).isSaveIsSuc());

        FieldEntity field = load(activity, "doc1");
        assertEquals("opinion", field.getFieldName());
        assertNull(field.getErrorMsg());
        // Height of the field bitmap while it holds both revisions; after mark1 is deleted, the
        // reloaded bitmap must be shorter.
        int bothHigh = field.getFieldBitmap().getHeight();
        assertTrue(field.getFieldBitmap().getWidth() > 0);

        List<RecordEntity> records = iAppRevisionSVGCommon.getInstance(activity).loadDocList("doc1");
        // One record per saved mark; the first carries the field name as its record id, the
        // subject and type "1".
        assertEquals(2, records.size());
        assertEquals("opinion", records.get(0).getRecordId());
        assertEquals("请示", records.get(0).getSubject());
        assertEquals("1", records.get(0).getType());

        List<Boolean> deleted = new ArrayList<>();
        // deleted::add collects the callback's boolean, and waitFor polls until it has arrived.
        server.deleteRevision("doc1", "mark1", "opinion", "请示", deleted::add);
        waitFor(() -> !deleted.isEmpty());
        assertEquals(List.of(true), deleted);
        assertTrue(load(activity, "doc1").getFieldBitmap().getHeight() < bothHigh);
        records = iAppRevisionSVGCommon.getInstance(activity).loadDocList("doc1");
        assertEquals(1, records.size());
        // Only the second signer's record remains after mark1 is deleted.
        assertEquals("李四", records.get(0).getAuthor());
    }

    @Test
    public void signatureAreaAndExImageAreSavedAndLoadedBack() {
        View window = openSignDialog(SVGRevisionNormalDialog.Mode.SIGN);
        // The demo button supplies ink the unlicensed board would refuse, so the save delivers a
        // bitmap.
        window.findViewById(R.id.demo_btn).performClick();
        window.findViewById(R.id.save_btn).performClick();
        waitFor(() -> !bitmaps.isEmpty());
        Bitmap signature = bitmaps.get(0);

        iAppRevision_iWebRevision web = new iAppRevision_iWebRevision();
        web.init();
        // The first web save with a null area and true flag succeeds, and loading it back returns
        // an area keyed by field name.
        assertTrue(web.saveRevision("doc2", signature, "opinion", "张三", null, true));
        Map<String, FieldEntity> areas = web.loadRevision("doc2", "zhangsan", "张三");
        FieldEntity area = areas.get("opinion");
        assertEquals("张三", area.getRevisionList().get(0).getUser_name());
        assertEquals(signature.getWidth(), area.getRevisionList().get(0).getSign_bitmap().getWidth());
        assertNotNull(area.getFieldBitmap());
        // No image file named after the field is left in external storage after the load.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "revision_opinion.png").exists());
        assertFalse(area.isNewUser());
        // A repeat web save, passing the loaded area and a false flag, returns false.
        assertFalse(web.saveRevision("doc2", signature, "opinion", "张三", area, false));

        iAppRevision_iWebRevisionEx ex = new iAppRevision_iWebRevisionEx();
        ex.init();
        // The Ex path saves the same bitmap and loads it back at the same width.
        assertTrue(ex.saveRevision("doc2", "zhangsan", "opinion", "张三", signature, "", ""));
        Bitmap loaded = ex.loadRevision(activity, "doc2", "mark2", "zhangsan", "opinion");
        assertEquals(signature.getWidth(), loaded.getWidth());
    }

    @Test
    public void savingWithoutTheRevisionServerIsReportedFailed() {
        // Only serverUrl is changed here; defaultServer keeps the stub's URL from setUp.
        RevisionBridge.serverUrl = "";
        View window = openSignDialog(SVGRevisionNormalDialog.Mode.SIGN);
        window.findViewById(R.id.demo_btn).performClick();
        window.findViewById(R.id.save_btn).performClick();
        waitFor(() -> !uploads.isEmpty());
        List<String> states = new ArrayList<>();
        assertFalse(save(activity, "doc1", "mark1", uploads, states).get(0).isSaveIsSuc());
        // The last state message reported during the save carries the failure text.
        assertTrue(states.get(states.size() - 1).contains("签批数据保存失败"));

        iAppRevision_iWebRevision web = new iAppRevision_iWebRevision();
        web.init();
        // Both the web and Ex saves also return false in this setup.
        assertFalse(web.saveRevision("doc2", bitmaps.get(0), "opinion", "张三", null, false));
        iAppRevision_iWebRevisionEx ex = new iAppRevision_iWebRevisionEx();
        ex.init();
        assertFalse(ex.saveRevision("doc2", "zhangsan", "opinion", "张三", bitmaps.get(0), "", ""));
    }

    @Test
    public void demoCountersignIsSavedAsSvgRevision() {
        View window = openSignDialog(SVGRevisionNormalDialog.Mode.SIGN);
        window.findViewById(R.id.demo_btn).performClick();
        // With the demo countersign in place, the clear button is hidden.
        assertEquals(View.GONE, window.findViewById(R.id.clear_btn).getVisibility());
        window.findViewById(R.id.save_btn).performClick();
        waitFor(() -> !uploads.isEmpty());
        // The demo signature reports finish type "0", and its upload carries both a field value
        // and a field image.
        assertEquals(List.of("0"), finished);
        assertFalse(uploads.get(0).getFieldValue().isEmpty());
        assertFalse(uploads.get(0).getFieldImage().isEmpty());
    }

    @Test
    public void penSettingsAreKeptPerField() {
        View window = openSignDialog(SVGRevisionNormalDialog.Mode.SIGN);
        // Pen width 12 and the second colour button are set, then the settings are closed.
        // Reopening shows both kept, and the colour is stored in the revision_setting preferences
        // under the field name followed by sign_color.
        window.findViewById(R.id.pen_btn).performClick();
        View settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((android.widget.SeekBar) settings.findViewById(R.id.seekset)).setProgress(12);
        android.widget.RadioGroup colors = settings.findViewById(R.id.pen_color);
        colors.check(colors.getChildAt(1).getId());
        settings.findViewById(R.id.btn_close_setting).performClick();

        window.findViewById(R.id.pen_btn).performClick();
        settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(12, ((android.widget.SeekBar) settings.findViewById(R.id.seekset)).getProgress());
        colors = settings.findViewById(R.id.pen_color);
        assertEquals(colors.getChildAt(1).getId(), colors.getCheckedRadioButtonId());
        assertEquals(android.graphics.Color.RED, activity.getSharedPreferences("revision_setting", 0).getInt("opinionsign_color", 0));
    }

    @Test
    public void formSignatureReportsTheChangedValue() {
        // The signed payload lists protected fields with their descriptions and values. verify
        // compares the given values in order against them.
        String signed = "{\"protectedData\":[{\"field\":\"title\",\"desc\":\"标题\",\"value\":\"请示\"},"
                + "{\"field\":\"amount\",\"desc\":\"金额\",\"value\":\"100\"}]}";
        // Base64 of the payload's UTF-8 bytes with no line breaks, the form verify receives here.
        String base64 = android.util.Base64.encodeToString(signed.getBytes(java.nio.charset.StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
        SignatureUtil util = SignatureUtil.getInstance();

        // Unchanged values give false. With the amount changed from 100 to 900 verify gives true,
        // and the getters then report that field's description, its original value and the
        // tampered value.
        assertFalse(util.verify(new String[]{"请示", "100"}, base64));
        assertTrue(util.verify(new String[]{"请示", "900"}, base64));
        assertEquals(List.of("金额"), util.getProtectedDesc());
        assertEquals(List.of("100"), util.getProtectedData());
        assertEquals(List.of("900"), util.getTtamperedData());
    }

    /**
     * Returns the first EditText among the revision view's direct children and fails the test if
     * there is none.
     */
    static EditText wordBox(ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof EditText) {
                return (EditText) view.getChildAt(i);
            }
        }
        throw new AssertionError("no word box");
    }

    /**
     * Joins the text of every direct EditText child with no separator between them.
     */
    static String text(ViewGroup view) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof EditText) {
                all.append(((EditText) view.getChildAt(i)).getText());
            }
        }
        return all.toString();
    }

    @Test
    public void gridDialogKeepsSaveOffWithoutLicensedInk() {
        // The grid dialog takes no mode, and its revision view has its own id.
        SVGRevisionGridDialog grid = new SVGRevisionGridDialog(activity, "KEY-FROM-VENDOR", "张三", "opinion");
        grid.setOnFinishListener(listener);
        grid.showRevisionWindow(false, StampMode.NULLTEXT);
        View window = licenceAnswered();
        // Save starts disabled, and a refused stroke does not enable it.
        assertFalse(window.findViewById(R.id.save_btn).isEnabled());
        iAppRevisionView revision = window.findViewById(R.id.demo_get_revision);
        assertFalse(write(board(revision)));
        // Runs the main looper's queued work for one second, so any delayed enabling of save would
        // already have happened before the second check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(window.findViewById(R.id.save_btn).isEnabled());

        // After cancel, no showing non-progress dialog is left, so the grid dialog has closed.
        window.findViewById(R.id.cancel_btn).performClick();
        assertNull(ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing)
                .filter(d -> !(d instanceof android.app.ProgressDialog)).findFirst().orElse(null));
    }
}
