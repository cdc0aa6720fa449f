/*
 * Hosts a coloring screen: a picture read from the app's assets is shown as the background, a
 * DrawingView added over it takes the strokes, and the LayoutTools view found as R.id.body turns
 * zoom on and off and is rendered into a bitmap file on save. onCreate builds the screen in a
 * fixed order: the music preferences and sound player come first because initButtons reads them,
 * then the pencil palette, then the drawing view, and only then the seek bar and mode listeners
 * that call into the drawing view. The pencil, eraser and zoom handlers share the flags zoomMode
 * and eraserMode and the stroke width, and picking a pencil turns both modes off. Saving first
 * checks the storage permission; when a request has to be made, the save resumes in
 * onRequestPermissionsResult.
 */
package com.daltavan.coloringbook.Cinnamoroll.Activities;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.daltavan.coloringbook.Cinnamoroll.R;
import com.daltavan.coloringbook.Cinnamoroll.Services.MusicEffectService;
import com.daltavan.coloringbook.Cinnamoroll.Views.DrawingView;
import com.daltavan.coloringbook.Cinnamoroll.Views.LayoutTools;

import helpers.ClickEffects;
import helpers.MusicPreferences;
import helpers.SoundEffectPlayer;
import navigation.Navigator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DrawingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key for the asset path of the background picture, which loadBackground reads in
     * onCreate.
     */
    public static String EXTRA_DRAWING_PATH = "EXTRA_DRAWING_PATH";

    public ImageView backButton, musicButton, undoButton, redoButton, deleteButton, saveButton;
    public ImageView eraserButton, zoomButton, drawingImage, ovalZoom, zoomView;
    /**
     * zoomMode and eraserMode mirror the zoom and eraser button images, and every handler that
     * flips a button image also updates its flag. isMusicMuted starts from the stored preference
     * in initButtons.
     */
    public boolean isMusicMuted, zoomMode, eraserMode;
    public MusicPreferences musicPreferences;
    public SoundEffectPlayer soundEffects;

    public DrawingView drawingView;
    public LayoutTools layoutTools;
    public Navigator navigator;
    public ViewGroup pencilList;

    /**
     * Brush size shared by the seek bar, the drawing view and the preview oval. The oval is scaled
     * by strokeWidth / 100, so the default 10 draws it at 0.1 of its layout size.
     */
    public int strokeWidth = 10;
    public String savedPath;
    /**
     * Filled by initPencilViews in the order pencil1 to pencil17.
     */
    public final List<ImageView> pencilViews = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing);

        navigator = new Navigator(this);
        navigator.prepare(true);

        musicPreferences = new MusicPreferences(getApplicationContext());
        soundEffects = new SoundEffectPlayer(getApplicationContext());

        // Must run after musicPreferences and soundEffects are set, because it reads the music
        // preference at once and the click handlers use the sound player.
        initButtons();
        drawingImage = findViewById(R.id.drawingImage);
        loadBackground(getIntent().getStringExtra(EXTRA_DRAWING_PATH));
        pencilList = findViewById(R.id.pencilList);
        AppCompatSeekBar seekPencil = findViewById(R.id.seekPencil);
        ovalZoom = findViewById(R.id.ovalZoom);
        eraserButton = findViewById(R.id.eraser);
        zoomButton = findViewById(R.id.zoom);
        zoomView = findViewById(R.id.zoomView);

        initPencilViews();

        // The drawing view must exist before the next lines push the initial stroke width into it
        // and before the seek bar listener can fire.
        initDrawingView();
        seekPencil.setProgress(strokeWidth);
        drawingView.setPaintStroke(strokeWidth);
        // Keeps the preview oval in step with the starting width, using the same /100 scale as the
        // listener below.
        ovalZoom.setScaleX(strokeWidth / 100f);
        ovalZoom.setScaleY(strokeWidth / 100f);
        seekPencil.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as the stroke width. For example, progress 50 gives
                // width 50 and an oval scale of 0.5.
                strokeWidth = progress;
                drawingView.setPaintStroke(strokeWidth);
                ovalZoom.setScaleX(progress / 100f);
                ovalZoom.setScaleY(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickEffects.apply(eraserButton);
                soundEffects.playClickSound();

                // The eraser can't be toggled while the layout is zoomed. The user must leave zoom
                // mode first, and the handler returns before any state changes.
                if (layoutTools.isZoomEnabled()) {
                    Toast.makeText(getApplicationContext(), "Please disable zoom mode", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (eraserMode) {
                    drawingView.setEraserMode(false, strokeWidth);
                    // Both branches call setLayoutZoom(false), so toggling the eraser always
                    // leaves the layout unzoomed.
                    layoutTools.setLayoutZoom(false);
                    eraserButton.setImageResource(R.drawable.button_eraser);
                    eraserMode = false;
                } else {
                    eraserButton.setImageResource(R.drawable.button_eraser_on);
                    drawingView.setEraserMode(true, strokeWidth);
                    layoutTools.setLayoutZoom(false);
                    eraserMode = true;
                }
            }
        });
        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickEffects.apply(zoomButton);
                // Leaving zoom turns drawing back on but keeps the eraser off, because entering
                // zoom had already cleared it.
                if (zoomMode) {
                    zoomButton.setImageResource(R.drawable.button_zoom);
                    drawingView.setDrawingEnabled(true);
                    layoutTools.setLayoutZoom(false);
                    zoomView.setVisibility(View.GONE);
                    zoomMode = false;
                } else {
                    zoomButton.setImageResource(R.drawable.button_zoom_in);
                    eraserButton.setImageResource(R.drawable.button_eraser);
                    // Entering zoom stops drawing, so touches go to the zoomed layout, shows
                    // zoomView, and also cancels the eraser, both its image and its flag.
                    drawingView.setDrawingEnabled(false);
                    layoutTools.setLayoutZoom(true);
                    zoomView.setVisibility(View.VISIBLE);
                    zoomMode = true;
                    drawingView.setEraserMode(false, strokeWidth);
                    eraserMode = false;
                }
            }
        });
    }

    @SuppressLint("DiscouragedApi")
    public final int getPencilId(int i) {
        return getResources().getIdentifier("pencil" + i, "id", getPackageName());
    }

    /**
     * Collects the seventeen palette views by name and makes this activity their click listener,
     * so every pencil tap reaches onClick. Any exception is swallowed, which leaves the list
     * partly filled and the rest of the pencils without listeners.
     */
    public final void initPencilViews() {
        try {
            for (int i = 1; i <= 17; i++) {
                ImageView imageView = findViewById(getPencilId(i));
                pencilViews.add(imageView);
            }

            for (int i = 0; i < pencilViews.size(); i++) {
                pencilViews.get(i).setOnClickListener(this);
            }
        } catch (Exception ignored) {
        }
    }

    public final void initDrawingView() {
        RelativeLayout drawingLayout = findViewById(R.id.drawingLayout);
        layoutTools = findViewById(R.id.body);

        drawingView = new DrawingView(getApplicationContext());
        // Enables the drawing cache on the container before the drawing view is added to it.
        drawingLayout.setDrawingCacheEnabled(true);
        drawingLayout.addView(drawingView);
        drawingView.setDrawingEnabled(true);
        // setColor receives a color resource id rather than a resolved color value, the same kind
        // of argument selectPencilColor passes later.
        drawingView.setColor(R.color.color_drawing_default);
    }

    /**
     * Decodes the asset at path into the background image view. If the asset can't be opened, the
     * IOException is ignored and the background stays empty.
     */
    public void loadBackground(String path) {
        try {
            InputStream inputStream = getResources().getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            drawingImage.setImageBitmap(bitmap);
        } catch (IOException ignored) {
        }
    }

    @SuppressLint("NonConstantResourceId")
    public void selectPencilColor(int id) {
        int colorResId;
        switch (id) {
            case R.id.pencil1:
                colorResId = R.color.color1;
                break;
            case R.id.pencil2:
                colorResId = R.color.color2;
                break;
            case R.id.pencil3:
                colorResId = R.color.color3;
                break;
            case R.id.pencil4:
                colorResId = R.color.color4;
                break;
            case R.id.pencil5:
                colorResId = R.color.color5;
                break;
            case R.id.pencil6:
                colorResId = R.color.color6;
                break;
            case R.id.pencil7:
                colorResId = R.color.color7;
                break;
            case R.id.pencil8:
                colorResId = R.color.color8;
                break;
            case R.id.pencil9:
                colorResId = R.color.color9;
                break;
            case R.id.pencil10:
                colorResId = R.color.color10;
                break;
            case R.id.pencil11:
                colorResId = R.color.color11;
                break;
            case R.id.pencil12:
                colorResId = R.color.color12;
                break;
            case R.id.pencil13:
                colorResId = R.color.color13;
                break;
            case R.id.pencil14:
                colorResId = R.color.color14;
                break;
            case R.id.pencil15:
                colorResId = R.color.color15;
                break;
            case R.id.pencil16:
                colorResId = R.color.color16;
                break;
            case R.id.pencil17:
                colorResId = R.color.color17;
                break;
            default:
                return;
        }
        drawingView.setColor(colorResId);
        applyOvalTint(colorResId);
    }

    public final void applyOvalTint(int colorResId) {
        // A ColorStateList with a single empty state set matches every view state, so the oval
        // takes this one color whatever its state. getColor resolves the resource id into the
        // actual color.
        ovalZoom.setBackgroundTintList(new ColorStateList(
                new int[][]{new int[]{}},
                new int[]{getResources().getColor(colorResId)}
        ));
    }

    /**
     * Raises the tapped pencil and lowers any other one. viewGroup must hold only ViewGroups, each
     * holding pencil views, because every direct child is cast to ViewGroup. Tag 100 marks a
     * raised pencil and tag 0 a lowered one.
     */
    public void selectPencil(View view, ViewGroup viewGroup) {
        // Tag 100 marks the pencil that is currently raised
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            ViewGroup colorGroup = (ViewGroup) viewGroup.getChildAt(i);
            for (int j = 0; j < colorGroup.getChildCount(); j++) {
                View colorView = colorGroup.getChildAt(j);
                // The null check comes first because pencils that were never raised have no tag.
                // The tapped view is skipped so it isn't hidden and then shown again.
                if (colorView.getTag() != null
                        && (int) colorView.getTag() == 100
                        && colorView != view) {
                    Animation hideAnim = AnimationUtils.loadAnimation(this, R.anim.pencil_hide);
                    colorView.startAnimation(hideAnim);
                    colorView.setTag(0);
                }
            }
        }

        boolean isVisible = view.getTag() != null && (int) view.getTag() == 100;
        // Tapping the pencil that is already raised plays no animation, but the steps below still
        // run, so the modes are reset and the color is applied again.
        if (!isVisible) {
            Animation showAnim = AnimationUtils.loadAnimation(this, R.anim.pencil_show);
            view.startAnimation(showAnim);
            view.setTag(100);
        }

        // Choosing a color always returns to plain drawing. Zoom and eraser are turned off in both
        // their images and their flags, matching the zoom handler's exit branch.
        zoomButton.setImageResource(R.drawable.button_zoom);
        eraserButton.setImageResource(R.drawable.button_eraser);
        drawingView.setDrawingEnabled(true);
        drawingView.setEraserMode(false, strokeWidth);
        layoutTools.setLayoutZoom(false);
        zoomView.setVisibility(View.GONE);
        zoomMode = false;
        eraserMode = false;
        soundEffects.playClickSound();
        selectPencilColor(view.getId());
    }

    /**
     * Binds the top-bar buttons. musicPreferences and soundEffects must already be set, because
     * the music image is chosen here from the stored preference and every click handler plays a
     * sound.
     */
    public final void initButtons() {
        backButton = findViewById(R.id.back);
        musicButton = findViewById(R.id.music);
        undoButton = findViewById(R.id.undo);
        redoButton = findViewById(R.id.redo);
        deleteButton = findViewById(R.id.delete);
        saveButton = findViewById(R.id.save);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickEffects.apply(backButton);
                soundEffects.playClickSound();
                showExitDialog();
            }
        });

        if (musicPreferences.isMusicEnabled()) {
            musicButton.setImageResource(R.drawable.button_music);
            isMusicMuted = false;
        } else {
            musicButton.setImageResource(R.drawable.button_music_off);
            isMusicMuted = true;
        }

        musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickEffects.apply(musicButton);
                // Flips the stored preference and starts or stops the music service right away, so
                // the onResume and onPause checks see the new setting.
                if (isMusicMuted) {
                    musicButton.setImageResource(R.drawable.button_music);
                    isMusicMuted = false;
                    musicPreferences.setMusicEnabled(true);
                    startService(new Intent(getApplicationContext(), MusicEffectService.class));
                } else {
                    musicButton.setImageResource(R.drawable.button_music_off);
                    isMusicMuted = true;
                    musicPreferences.setMusicEnabled(false);
                    stopService(new Intent(getApplicationContext(), MusicEffectService.class));
                }
            }
        });

        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickEffects.apply(redoButton);
                soundEffects.playClickSound();
                drawingView.redo();
            }
        });

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickEffects.apply(undoButton);
                soundEffects.playClickSound();
                drawingView.undo();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickEffects.apply(deleteButton);
                soundEffects.playClickSound();
                showRestartDialog();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickEffects.apply(saveButton);
                soundEffects.playClickSound();
                // When the permission is missing, this only starts a request, and the save runs
                // later from onRequestPermissionsResult if the user grants it.
                if (ensureStoragePermission()) {
                    saveDrawing();
                }
            }
        });
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it requests the
     * permission with code 200, which onRequestPermissionsResult matches, and returns false.
     */
    public final boolean ensureStoragePermission() {
        int storagePermission = ContextCompat.checkSelfPermission(DrawingActivity.this, WRITE_EXTERNAL_STORAGE);
        List<String> missingPermissions = new ArrayList<>();
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(WRITE_EXTERNAL_STORAGE);
        }
        if (!missingPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), 200);
            return false;
        }
        return true;
    }

    /**
     * Confirms clearing the drawing. On yes, the drawing view is cleared, the dialog is dismissed
     * and the navigator is called with a null intent.
     */
    public final void showRestartDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.dialog_pop);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_restart, null);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(true);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        dialogView.findViewById(R.id.restart_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each dialog handler checks isFinishing so that nothing acts on, or shows a
                // window for, an activity that is already closing.
                if (!isFinishing()) {
                    soundEffects.playClickSound();
                    drawingView.clear();
                    alertDialog.dismiss();
                    navigator.navigate(null, false);
                }
            }
        });
        dialogView.findViewById(R.id.restart_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    soundEffects.playClickSound();
                    alertDialog.dismiss();
                }
            }
        });
        if (!isFinishing()) {
            // A transparent window background lets only the inflated layout's own shape show.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
        }
    }

    /**
     * Shown after a successful save. The open button passes savedPath to ActivityViewer under the
     * key "EXTRA_DRAWING_VIEW", so savedPath must be set before this dialog appears.
     */
    public final void showSavedDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.dialog_pop);
        View savedView = getLayoutInflater().inflate(R.layout.dialog_saved, null);
        dialogBuilder.setView(savedView);
        dialogBuilder.setCancelable(true);
        final AlertDialog alertDialog = dialogBuilder.create();
        savedView.findViewById(R.id.drawing_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    soundEffects.playClickSound();
                    alertDialog.dismiss();
                    Intent intent = new Intent(getApplicationContext(), ActivityViewer.class);
                    intent.putExtra("EXTRA_DRAWING_VIEW", savedPath);
                    navigator.navigate(intent, false);
                }
            }
        });
        savedView.findViewById(R.id.drawing_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    soundEffects.playClickSound();
                    alertDialog.dismiss();
                }
            }
        });
        if (!isFinishing()) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
        }
    }

    /**
     * Reached from the back button and from onBackPressed. Exit finishes this activity, and cancel
     * only closes the dialog.
     */
    public final void showExitDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.dialog_pop);
        View exitView = getLayoutInflater().inflate(R.layout.dialog_exit, null);
        dialogBuilder.setView(exitView);
        dialogBuilder.setCancelable(true);
        final AlertDialog alertDialog = dialogBuilder.create();
        exitView.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isFinishing()) {
                    soundEffects.playClickSound();
                    alertDialog.dismiss();
                    DrawingActivity.this.finish();
                }
            }
        });
        exitView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isFinishing()) {
                    soundEffects.playClickSound();
                    alertDialog.dismiss();
                }
            }
        });
        if (!isFinishing()) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
        }
    }

    public final void saveDrawing() {
        // prepareForSave runs before the layout draws itself. The bitmap matches the layout's
        // current size at 4 bytes per pixel, so a 1080 by 1920 layout needs about 8.3 MB.
        layoutTools.prepareForSave();
        Bitmap bitmap = Bitmap.createBitmap(layoutTools.getWidth(), layoutTools.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        layoutTools.draw(canvas);
        try {
            File outputFile = createOutputFile();
            // createOutputFile returns null when the folder can't be created. The resulting
            // NullPointerException is caught below and shown as the failure toast.
            Objects.requireNonNull(outputFile);
            // savedPath is set before writing so the saved dialog can open this exact file.
            savedPath = outputFile.getAbsolutePath();
            FileOutputStream fileOutputStream = new FileOutputStream(savedPath);
            // Quality 100 has no effect for PNG, which is lossless. Whatever the file name says,
            // the data written here is PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            showSavedDialog();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Failed to save drawing.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a path in the public Pictures directory, inside a folder named after the app label,
     * creating the folder if it is missing. The name uses seconds since the epoch, so two saves in
     * the same second get the same path. Returns null when the folder neither exists nor can be
     * made.
     */
    public final File createOutputFile() {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String appName = getResources().getString(R.string.app_name);

        File picturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appName);
        if (picturesFolder.exists()) {
            return new File(picturesFolder.getPath() + File.separator + "Drawing_" + timestamp + ".jpg");
        } else if (picturesFolder.mkdirs()) {
            return new File(picturesFolder.getPath() + File.separator + "Drawing_" + timestamp + ".jpg");
        } else {
            return null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked, since ensureStoragePermission requests a single
        // permission.
        boolean permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

        switch (requestCode) {
            // 200 matches the request code used in ensureStoragePermission. A grant retries the
            // save that was waiting, and a denial only shows a toast.
            case 200:
                if (permissionGranted) {
                    saveDrawing();
                } else {
                    Toast.makeText(getApplicationContext(), "Storage permission not granted.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
        stopMusicService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Restarts music if it is enabled, pairing with stopMusicService in onPause, and hides the
        // bannerAd view each time the screen resumes.
        super.onResume();
        startMusicService();
        findViewById(R.id.bannerAd).setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopMusicService();
    }

    /**
     * Both helpers do nothing when music is disabled in the preferences, so resuming never starts
     * music the user turned off.
     */
    public final void startMusicService() {
        if (musicPreferences.isMusicEnabled()) {
            startService(new Intent(getApplicationContext(), MusicEffectService.class));
        }
    }

    public final void stopMusicService() {
        if (musicPreferences.isMusicEnabled()) {
            stopService(new Intent(getApplicationContext(), MusicEffectService.class));
        }
    }

    @Override
    public void onClick(View v) {
        selectPencil(v, pencilList);
    }
}
