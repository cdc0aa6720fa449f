/*
 * Robolectric tests that drive the drawing screen through raw touch events and button clicks and
 * check the result pixel by pixel with native graphics. setUp registers both raw sounds with the
 * media player shadow, records every player created, and opens the shipped page. Touches go to the
 * zoom frame, so they reach the drawing view only when zoom is off, and views are rendered to
 * bitmaps to read colours.
 */
package com.daltavan.coloringbook.Cinnamoroll.Activities;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.daltavan.coloringbook.Cinnamoroll.R;
import com.daltavan.coloringbook.Cinnamoroll.Services.MusicEffectService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingActivityTest {

    /**
     * BLACK is opaque black in ARGB; NONE is fully transparent, read wherever the drawing view has
     * nothing.
     */
    private static final int BLACK = 0xFF000000, NONE = 0;
    private final List<MediaPlayer> players = new ArrayList<>();
    private DrawingActivity activity;

    @Before
    public void setUp() {
        // Gives each raw resource media info under its android.resource URI (duration 100, no
        // preparation delay), so the shadow has data when MediaPlayer.create opens it.
        for (int raw : new int[]{R.raw.click, R.raw.music}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        // Players are kept in creation order, so a test can find one by position; the last is the
        // newest.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        activity = start("pages/page1.png");
    }

    private DrawingActivity start(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawingActivity.class)
                .putExtra(DrawingActivity.EXTRA_DRAWING_PATH, page);
        return Robolectric.buildActivity(DrawingActivity.class, intent).setup().get();
    }

    private void touch(int action, float x, float y) {
        // Sends to layoutTools, not the drawing view, so the event takes a finger's path,
        // including interception while zoom is on.
        activity.layoutTools.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void stroke(float x, float y, float toX) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // The midpoint move adds a point in the middle; stroke(50, 100, 150) passes through (100,
        // 100), the pixel the tests read.
        touch(MotionEvent.ACTION_MOVE, (x + toX) / 2, y);
        touch(MotionEvent.ACTION_MOVE, toX, y);
        touch(MotionEvent.ACTION_UP, toX, y);
    }

    private static Bitmap picture(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Calling draw on the view directly leaves out its own scale and translation, so pixel
        // reads the drawing view in its own coordinates at any zoom.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private int pixel(int x, int y) {
        return picture(activity.drawingView).getPixel(x, y);
    }

    private static int image(ImageView view) {
        // The resource id the shadow recorded for the drawable tells which button image is shown.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private int color(int colorResId) {
        return activity.getResources().getColor(colorResId);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void opensThePageAndLeavesAMissingPageEmpty() {
        BitmapDrawable page = (BitmapDrawable) activity.drawingImage.getDrawable();
        assertEquals(300, page.getBitmap().getWidth());
        // A path with no asset leaves the image view with no drawable.
        assertNull(start("pages/missing.png").drawingImage.getDrawable());
    }

    @Test
    public void aStrokeAppearsUnderTheFingerInTheColourAndWidth() {
        stroke(50, 100, 150);
        assertEquals(BLACK, pixel(100, 100));
        // Eight pixels below the line is already empty, so the default half width is under 8.
        assertEquals(NONE, pixel(100, 108));
        assertEquals(NONE, pixel(100, 150));

        ((SeekBar) activity.findViewById(R.id.seekPencil)).setProgress(40);
        // Progress 40 shows the preview oval at 0.4 scale; the next stroke covers 18 pixels below
        // its line but not 22.
        assertEquals(0.4f, activity.ovalZoom.getScaleX(), 0.001f);
        stroke(50, 200, 150);
        assertEquals(BLACK, pixel(100, 218));
        assertEquals(NONE, pixel(100, 222));
    }

    @Test
    public void aPencilRisesAndGivesItsColourWithEraserAndZoomOff() {
        ImageView first = activity.findViewById(R.id.pencil1), third = activity.findViewById(R.id.pencil3);
        // Zoom goes on first, to show that choosing a pencil turns it off.
        activity.zoomButton.performClick();
        first.performClick();
        // The chosen pencil carries tag 100, and the pencil it replaces goes back to 0.
        assertEquals(100, first.getTag());
        assertNotNull(first.getAnimation());
        assertFalse(activity.layoutTools.isZoomEnabled());
        assertEquals(View.GONE, activity.zoomView.getVisibility());

        activity.eraserButton.performClick();
        third.performClick();
        assertEquals(0, first.getTag());
        assertEquals(100, third.getTag());
        // Choosing a pencil also turns the eraser off, and the preview oval takes the pencil's
        // colour.
        assertEquals(R.drawable.button_eraser, image(activity.eraserButton));
        assertEquals(color(R.color.color3), activity.ovalZoom.getBackgroundTintList().getDefaultColor());
        stroke(50, 100, 150);
        assertEquals(color(R.color.color3), pixel(100, 100));
    }

    @Test
    public void theEraserClearsWhatWasColouredAndWaitsForZoomToBeOff() {
        stroke(50, 100, 150);
        activity.eraserButton.performClick();
        assertEquals(R.drawable.button_eraser_on, image(activity.eraserButton));
        stroke(50, 100, 150);
        // Erasing over the line leaves transparent pixels, not a background colour.
        assertEquals(NONE, pixel(100, 100));

        activity.eraserButton.performClick();
        assertEquals(R.drawable.button_eraser, image(activity.eraserButton));
        stroke(50, 100, 150);
        assertEquals(BLACK, pixel(100, 100));

        activity.zoomButton.performClick();
        activity.eraserButton.performClick();
        // While zoom is on, the eraser is refused with a toast and its image stays off.
        assertEquals("Please disable zoom mode", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.button_eraser, image(activity.eraserButton));
        activity.zoomButton.performClick();
        stroke(50, 200, 150);
        assertEquals(BLACK, pixel(100, 200));
    }

    /**
     * Two fingers centred at x 160, y 150: pinch(160, 320) places them at 80 and 240, then 60 and
     * 260, then 0 and 320, and the second finger lifts before the first.
     */
    private void pinch(float fromSpan, float toSpan) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        // Pointer index 1 is packed into the upper bits of the action, so the event means the
        // second finger went down or up.
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)};
        float[] spans = {fromSpan, fromSpan + 40, toSpan, toSpan};
        touch(MotionEvent.ACTION_DOWN, 160 - fromSpan / 2, 150);
        for (int i = 0; i < actions.length; i++) {
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = 160 - spans[i] / 2;
            coords[1].x = 160 + spans[i] / 2;
            coords[0].y = coords[1].y = 150;
            // Event time grows by 10 per event; two pointers, with precision 1 on both axes.
            activity.layoutTools.dispatchTouchEvent(MotionEvent.obtain(0, 10 * (i + 1), actions[i], 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        touch(MotionEvent.ACTION_UP, 160 - toSpan / 2, 150);
    }

    @Test
    public void zoomScalesAndMovesThePageAndStrokesLandUnderTheFinger() {
        activity.zoomButton.performClick();
        assertEquals(R.drawable.button_zoom_in, image(activity.zoomButton));
        assertEquals(View.VISIBLE, activity.zoomView.getVisibility());
        pinch(160, 320);
        stroke(100, 100, 140);
        // With zoom on, the stroke is a drag: DOWN sets the last x to 100 and the moves to 120 and
        // 140 add 20 each, so 40 in all, and nothing is drawn.
        assertTrue(activity.drawingImage.getScaleX() > 1.5f);
        assertEquals(40f, activity.drawingImage.getTranslationX(), 1f);
        assertEquals(NONE, pixel(120, 100));

        activity.zoomButton.performClick();
        assertEquals(View.GONE, activity.zoomView.getVisibility());
        stroke(100, 100, 200);
        Bitmap screen = picture(activity.layoutTools);
        // Zoom off: on screen the stroke covers (150, 100), but inside the drawing view that pixel
        // isn't black, because the touch passed back through the scale and shift first.
        assertEquals(BLACK, screen.getPixel(150, 100));
        assertNotEquals(BLACK, pixel(150, 100));
    }

    @Test
    public void undoTakesTheLastStrokeAndRedoBringsItBackUntilANewStroke() {
        stroke(50, 100, 150);
        activity.undoButton.performClick();
        // Undo takes the only stroke away, and redo puts it back.
        assertEquals(NONE, pixel(100, 100));
        activity.redoButton.performClick();
        assertEquals(BLACK, pixel(100, 100));

        activity.undoButton.performClick();
        stroke(50, 200, 150);
        activity.redoButton.performClick();
        // The new stroke after undo empties the redo stack, so redo brings nothing back and only
        // the new line shows.
        assertEquals(NONE, pixel(100, 100));
        assertEquals(BLACK, pixel(100, 200));
    }

    @Test
    public void restartClearsEveryStrokeAndCancelKeepsThem() {
        stroke(50, 100, 150);
        activity.deleteButton.performClick();
        click(ShadowDialog.getLatestDialog(), R.id.restart_cancel);
        // Cancelling the restart dialog keeps the strokes.
        assertEquals(BLACK, pixel(100, 100));

        activity.deleteButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, R.id.restart_yes);
        // Yes closes the dialog and clears the strokes but keeps the screen open.
        assertFalse(dialog.isShowing());
        assertEquals(NONE, pixel(100, 100));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void saveAsksForStorageAndSaysWhenItIsRefused() {
        activity.saveButton.performClick();
        // A save without permission asks for storage with request code 200.
        assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(200, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission not granted.", ShadowToast.getTextOfLatestToast());
        // A refusal shows a toast and saves nothing.
        assertNull(activity.savedPath);
    }

    @Test
    public void saveWritesTheWholePageWithItsStrokesAndOpensItInTheViewer() {
        stroke(50, 100, 150);
        activity.zoomButton.performClick();
        // The save happens while zoomed in.
        pinch(160, 320);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.saveButton.performClick();

        File saved = new File(activity.savedPath);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name));
        assertEquals(folder, saved.getParentFile());
        // Saved to the app-named folder under the public Pictures folder, as Drawing_ followed by
        // digits and .jpg.
        assertTrue(saved.getName().matches("Drawing_\\d+\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(activity.savedPath);
        assertEquals(activity.layoutTools.getWidth(), picture.getWidth());
        // The picture is as wide as the frame and holds the stroke at its unzoomed place, so the
        // zoom is undone before capture.
        assertEquals(BLACK, picture.getPixel(100, 100));
        assertEquals(0xFFD1C4E9, picture.getPixel(100, 150));

        click(ShadowDialog.getLatestDialog(), R.id.drawing_ok);
        // OK closes the dialog without starting anything; Open starts the viewer with the saved
        // path.
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(ShadowDialog.getLatestDialog(), R.id.drawing_open);
        Intent viewerIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.savedPath, viewerIntent.getStringExtra("EXTRA_DRAWING_VIEW"));
        ActivityViewer viewer = Robolectric.buildActivity(ActivityViewer.class, viewerIntent).setup().get();
        ImageView shown = viewer.findViewById(R.id.viewerImage);
        assertEquals(picture.getWidth(), ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        assertFalse(activity.isFinishing());

        viewerIntent.putExtra("EXTRA_DRAWING_VIEW", activity.savedPath + ".missing");
        viewer = Robolectric.buildActivity(ActivityViewer.class, viewerIntent).setup().get();
        // An unreadable path gives the viewer a drawable with no bitmap.
        assertNull(((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.viewerImage)).getDrawable()).getBitmap());
    }

    @Test
    public void aFileThatCannotBeWrittenIsReported() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A plain file takes the folder's name, so the folder can't be made and saving must report
        // failure.
        assertTrue(new File(pictures, activity.getString(R.string.app_name)).createNewFile());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.saveButton.performClick();
        assertEquals("Failed to save drawing.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitClosesTheScreenAndCancelStays() {
        activity.backButton.performClick();
        // The back button and the system back both open the exit dialog; only Exit finishes the
        // screen.
        click(ShadowDialog.getLatestDialog(), R.id.cancel);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        click(ShadowDialog.getLatestDialog(), R.id.exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void musicFlipsIsKeptAndStartsOrStopsTheService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Opening the screen started the music service.
        assertEquals(MusicEffectService.class.getName(), started.getComponent().getClassName());
        activity.musicButton.performClick();
        assertEquals(R.drawable.button_music_off, image(activity.musicButton));
        assertEquals(MusicEffectService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

        DrawingActivity again = start("pages/page1.png");
        // Muting is saved, so a fresh screen starts muted; tapping again turns music on and saves
        // it as enabled.
        assertTrue(again.isMusicMuted);
        assertEquals(R.drawable.button_music_off, image(again.musicButton));
        again.musicButton.performClick();
        assertEquals(R.drawable.button_music, image(again.musicButton));
        assertTrue(again.musicPreferences.isMusicEnabled());
    }

    @Test
    public void theServiceLoopsMusicWhileStarted() {
        // Creates the service and sends one start command with flags 0 and startId 1.
        ServiceController<MusicEffectService> service = Robolectric.buildService(MusicEffectService.class).create().startCommand(0, 1);
        MediaPlayer music = players.get(players.size() - 1);
        assertEquals(R.raw.music, shadowOf(music).getSourceResId());
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());
        service.destroy();
        // destroy releases the player, which leaves it in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }

    @Test
    public void aTapAnimatesItsButtonAndPlaysTheClick() {
        activity.undoButton.performClick();
        assertNotNull(activity.undoButton.getAnimation());
        // The first player created plays the click sound and is playing right after the tap.
        assertEquals(R.raw.click, shadowOf(players.get(0)).getSourceResId());
        assertTrue(players.get(0).isPlaying());
    }
}
