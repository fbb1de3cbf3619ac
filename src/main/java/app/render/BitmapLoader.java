/*
 * Renders text strips and decodes drawable icons into preallocated bitmaps on a background thread,
 * and hands each result to a consumer through an integer state per slot. A consumer calls a
 * request method. It stores the new text, color or icon and moves the slot from idle to requested,
 * or straight to ready when the input matches what is already held. The run loop polls every slot
 * in a fixed priority order, does at most one draw or decode per pass, and marks that slot ready.
 * The consumer reads the bitmap while it is ready and then releases it (ready to released), and a
 * later loop pass returns released slots to idle.
 */
package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import androidx.fragment.app.Y_2;

import logging.AppLog;

import game.model.Avatar;

import java.util.logging.Level;

/**
 * Background loader for bitmap rendering and decoding.
 * Every request slot runs a small state machine: 1 = idle, 2 = requested,
 * 4 = ready, 3 = released (set back to idle on the next loop pass).
 * Meant to run on its own thread, separate from the rendering loop.
 */
public final class BitmapLoader implements Runnable {

    /**
     * Set by stopLoader and checked both at the top of each loop pass and right after the short
     * sleep, so the loop exits within one pass of the request.
     */
    public volatile boolean stopRequested;

    /**
     * drawLabel switches titlePaint, subtitlePaint and levelPaint between stroke and fill on every
     * call, so after any label draw their style and color are those of the last fill pass, not the
     * constructor setup.
     */
    public final Paint levelPaint = new Paint();
    public final Paint titlePaint = new Paint();
    public final Paint subtitlePaint = new Paint();
    public final Paint xpPaint = new Paint();
    public final Paint bannerPaint = new Paint();
    public final Paint titleBarPaint = new Paint();
    public final Paint nameBarPaint = new Paint();
    public final Paint rankBarPaint = new Paint();
    public final Paint infoBarPaint = new Paint();
    public final Paint footerBarPaint = new Paint();
    public final Paint statusBarPaint = new Paint();

    /**
     * When true, drawLabel appends " - count" to the level text, but only for counts above zero.
     */
    public boolean showCount = true;
    /**
     * Gates drawing labelSubtexts into the sub bitmap; when false the level line moves up to the
     * first line.
     */
    public boolean showSubtitle = true;

    // ── Text bars ──────────────────────────────────────────────────────────

    public volatile Bitmap bannerBitmap = null;
    /**
     * Each strip keeps a bitmap, state, text and color together; texts start as empty strings so
     * the request methods' equals comparison has a receiver on the first call.
     */
    public volatile int bannerState = 1;
    public volatile String bannerText = "";
    public volatile int bannerColor = Color.TRANSPARENT;
    public volatile Bitmap titleBarBitmap = null;
    public volatile int titleBarState = 1;
    public volatile String titleBarText = "";
    public volatile int titleBarColor = Color.rgb(255, 255, 255);
    public volatile Bitmap nameBarBitmap = null;
    public volatile int nameBarState = 1;
    public volatile String nameBarText = "";
    /**
     * Strips with a transparent default color draw invisible text until a request supplies a real
     * color.
     */
    public volatile int nameBarColor = Color.TRANSPARENT;
    public volatile Bitmap rankBarBitmap = null;
    public volatile int rankBarState = 1;
    public volatile String rankBarText = "";
    public volatile int rankBarColor = Color.TRANSPARENT;
    public volatile Bitmap infoBarBitmap = null;
    public volatile int infoBarState = 1;
    public volatile String infoBarText = "";
    public volatile int infoBarColor = Color.rgb(0, 255, 255);
    public volatile Bitmap footerBarBitmap = null;
    public volatile int footerBarState = 1;
    public volatile String footerBarText = "";
    public volatile int footerBarColor = Color.TRANSPARENT;
    public volatile Bitmap statusBarBitmap = null;
    public volatile int statusBarState = 1;
    public volatile String statusBarText = "";
    public volatile int statusBarColor = Color.TRANSPARENT;

    /**
     * While true the loop sleeps 10 ms per pass and does no work, but it still leaves on stop or
     * interruption.
     */
    public volatile boolean paused = false;
    /**
     * Chooses the subtitle fill color in drawLabel: lilac when true, gold when false.
     */
    public boolean highlightAlt = false;

    /**
     * stopLoader interrupts and joins this thread and clears the field afterwards.
     */
    public Thread loaderThread = null;
    /**
     * Cleared in run's finally block whenever the loop ends, including when an exception escapes
     * it.
     */
    public volatile boolean running = false;
    public final Context context;

    // ── Central list bitmap ──────────────────────────────────────────────────────

    public final Paint listPaint = new Paint();
    /**
     * listWidth is also the x coordinate for the right-aligned list text, so each line ends at the
     * bitmap's right edge.
     */
    public int listWidth = 0;
    public int listHeight = 0;
    /**
     * Size of each label bitmap; the alternate size is used for the subtitle and level bitmaps.
     * 512 / 64 gives the ratio used for labelScales.
     */
    public int slotWidth = 0;
    public int slotHeight = 0;
    public int altSlotWidth = 0;
    public int altSlotHeight = 0;
    /**
     * Height of the XP bitmap; drawXp derives its text size and baseline from it.
     */
    public int xpSize = 0;
    public int bannerWidth = 0;
    public int bannerHeight = 0;
    public int titleWidth = 0;
    public int titleHeight = 0;
    public int nameHeight = 0;
    public int rankWidth = 0;
    public int rankHeight = 0;
    public int infoHeight = 0;
    public int footerHeight = 0;
    public int statusHeight = 0;
    public Bitmap listBitmap = null;
    public Canvas listCanvas = null;
    public int listState = 1;
    /**
     * Only the first listCount entries are drawn; with the initial -1 nothing is drawn, and a
     * count above 5 throws inside drawList and sends listState back to idle.
     */
    public final String[] listLabels = new String[5];
    public final int[] listColors = new int[5];
    public int listCount = -1;

    // ── Icon records ────────────────────────────────

    public final int[] slotStates = new int[32];
    /**
     * These three arrays are indexed in parallel by slot. slotIcons holds the last requested icon,
     * and requestIcon compares it by reference.
     */
    public final Avatar[] slotIcons = new Avatar[32];
    public final Bitmap[] slotBitmaps = new Bitmap[32];

    // ── Label records ──────────────────────────────

    public final String[] slotTexts = new String[32];
    /**
     * Label records are also indexed by slot and are filled by drawLabel. labelStates follows the
     * same 1/2/4/3 cycle as the icon states.
     */
    public final int[] labelStates = new int[32];
    public final Bitmap[] labelBitmaps = new Bitmap[32];
    public final Canvas[] labelCanvases = new Canvas[32];

    /**
     * drawLabel writes fixed values here on every call; no other shown method changes them.
     */
    public final float labelScales[] = new float[32];
    public final float labelSizes[] = new float[32];
    public final float labelAlphas[] = new float[32];
    public final String[] labelSubtexts = new String[32];
    /**
     * A count of -1 or 0 shows no count. Levels are stored zero-based and displayed plus one.
     */
    public final int[] labelCounts = new int[32];
    public final int[] labelLevels = new int[32];
    public final Bitmap[] subBitmaps = new Bitmap[32];
    public final Canvas[] subCanvases = new Canvas[32];

    public Bitmap xpBitmap = null;
    public Canvas xpCanvas = null;
    /**
     * The XP fields are volatile because requestXp writes them from the caller's thread and drawXp
     * reads them on the loader thread.
     */
    public volatile int xpState = 1;
    public volatile int xpValue = 0;
    public volatile int xpType = 1;
    public Canvas bannerCanvas = null;
    public Canvas titleBarCanvas = null;
    /**
     * Timestamps for the 250 ms redraw throttles. xpLastTime throttles the info bar, not the XP
     * strip.
     */
    public long titleLastTime = 0;
    public long xpLastTime = 0;
    public Canvas nameBarCanvas = null;
    public Canvas rankBarCanvas = null;
    public Canvas infoBarCanvas = null;
    public Canvas footerBarCanvas = null;
    public Canvas statusBarCanvas = null;

    // ── Shared asset loading ────────────────────────────────────────────
    public final BitmapFactory.Options bitmapOptions;

    // ── Construction ──────────────────────────────────────────────────

    public BitmapLoader(Context context) {
        // Every bitmap and canvas is allocated here once, all as ARGB_4444, so the draw methods
        // only erase and redraw and never allocate. The initial fill colors last only until each
        // bitmap's first draw, which erases to transparent.
        this.context = context;

        titlePaint.setColor(Color.argb(255, 255, 255, 255));
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setAntiAlias(true);

        subtitlePaint.setColor(Color.argb(255, 223, 0, 255));
        subtitlePaint.setStyle(Paint.Style.FILL);
        subtitlePaint.setTextAlign(Paint.Align.CENTER);
        subtitlePaint.setAntiAlias(true);

        levelPaint.setColor(Color.argb(75, 128, 255, 255));
        levelPaint.setStyle(Paint.Style.FILL);
        levelPaint.setTextAlign(Paint.Align.CENTER);
        levelPaint.setAntiAlias(true);

        xpPaint.setColor(Color.argb(75, 128, 255, 255));
        xpPaint.setStyle(Paint.Style.FILL);
        xpPaint.setTextAlign(Paint.Align.LEFT);
        xpPaint.setAntiAlias(true);

        listPaint.setColor(Color.argb(255, 255, 255, 255));
        listPaint.setStyle(Paint.Style.FILL);
        listPaint.setTextAlign(Paint.Align.RIGHT);
        listPaint.setAntiAlias(true);

        // Decode drawables at full size, without density scaling
        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = 1;
        bitmapOptions.inScaled = false;

        // XP strip is 128 x 32.
        xpSize = 32;
        xpBitmap = Bitmap.createBitmap(128, xpSize, Bitmap.Config.ARGB_4444);
        xpCanvas = new Canvas(xpBitmap);
        listHeight = 512;
        listWidth = 1024;
        listBitmap = Bitmap.createBitmap(listWidth, listHeight, Bitmap.Config.ARGB_4444);
        listCanvas = new Canvas(listBitmap);
        listCanvas.drawColor(Color.argb(255, 255, 255, 255));

        slotWidth = 512;
        slotHeight = 64;

        altSlotWidth = 256;
        altSlotHeight = slotHeight;

        // Labels start without a count; clearLabels restores this -1 value.
        for (int i = 0; i < labelCounts.length; i++) {
            labelCounts[i] = -1;
        }
        for (int i = 0; i < labelLevels.length; i++) {
            labelLevels[i] = 0;
        }
        for (int i = 0; i < labelBitmaps.length; i++) {
            // 32 label bitmaps of 512 x 64 and 32 sub bitmaps of 256 x 64, tinted translucent red
            // until drawLabel first erases them.
            labelBitmaps[i] = Bitmap.createBitmap(slotWidth, slotHeight, Bitmap.Config.ARGB_4444);
            labelCanvases[i] = new Canvas(labelBitmaps[i]);
            labelCanvases[i].drawColor(Color.argb(100, 255, 0, 0));
            subBitmaps[i] = Bitmap.createBitmap(altSlotWidth, altSlotHeight, Bitmap.Config.ARGB_4444);
            subCanvases[i] = new Canvas(subBitmaps[i]);
            subCanvases[i].drawColor(Color.argb(100, 255, 0, 0));
        }

        listHeight = 512;
        listWidth = 1024;
        listBitmap = Bitmap.createBitmap(listWidth, listHeight, Bitmap.Config.ARGB_4444);
        listCanvas = new Canvas(listBitmap);
        listCanvas.drawColor(Color.argb(255, 255, 255, 255));

        bannerPaint.setColor(Color.argb(255, 255, 255, 255));
        bannerPaint.setStyle(Paint.Style.FILL);
        bannerPaint.setTextAlign(Paint.Align.CENTER);
        bannerPaint.setAntiAlias(true);
        // Banner is 512 x 64 with centered text.
        bannerHeight = 64;
        bannerWidth = 512;
        bannerBitmap = Bitmap.createBitmap(bannerWidth, bannerHeight, Bitmap.Config.ARGB_4444);
        bannerCanvas = new Canvas(bannerBitmap);
        bannerCanvas.drawColor(Color.argb(255, 255, 255, 255));

        titleBarPaint.setColor(Color.argb(255, 255, 255, 255));
        titleBarPaint.setStyle(Paint.Style.FILL);
        titleBarPaint.setTextAlign(Paint.Align.CENTER);
        titleBarPaint.setAntiAlias(true);
        titleHeight = 32;
        titleWidth = 320;
        titleBarBitmap = Bitmap.createBitmap(titleWidth, titleHeight, Bitmap.Config.ARGB_4444);
        titleBarCanvas = new Canvas(titleBarBitmap);
        titleBarCanvas.drawColor(Color.argb(255, 255, 255, 255));

        nameBarPaint.setColor(Color.argb(255, 255, 255, 255));
        nameBarPaint.setStyle(Paint.Style.FILL);
        nameBarPaint.setTextAlign(Paint.Align.LEFT);
        nameBarPaint.setAntiAlias(true);
        nameHeight = 32;
        // The name bar's width of 256 is kept in no field, because drawName draws left-aligned at
        // x = 0.
        nameBarBitmap = Bitmap.createBitmap(256, nameHeight, Bitmap.Config.ARGB_4444);
        nameBarCanvas = new Canvas(nameBarBitmap);
        nameBarCanvas.drawColor(Color.argb(255, 255, 255, 255));

        rankBarPaint.setColor(Color.argb(255, 255, 255, 255));
        rankBarPaint.setStyle(Paint.Style.FILL);
        // Only the rank bar uses a bold typeface.
        rankBarPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        rankBarPaint.setTextAlign(Paint.Align.CENTER);
        rankBarPaint.setAntiAlias(true);
        rankHeight = 32;
        rankWidth = 160;
        rankBarBitmap = Bitmap.createBitmap(rankWidth, rankHeight, Bitmap.Config.ARGB_4444);
        rankBarCanvas = new Canvas(rankBarBitmap);
        rankBarCanvas.drawColor(Color.argb(255, 255, 255, 255));

        infoBarPaint.setColor(Color.argb(255, 255, 255, 255));
        infoBarPaint.setStyle(Paint.Style.FILL);
        infoBarPaint.setTextAlign(Paint.Align.LEFT);
        infoBarPaint.setAntiAlias(true);
        infoHeight = 32;
        infoBarBitmap = Bitmap.createBitmap(512, infoHeight, Bitmap.Config.ARGB_4444);
        infoBarCanvas = new Canvas(infoBarBitmap);
        infoBarCanvas.drawColor(Color.argb(255, 255, 255, 255));

        footerBarPaint.setColor(Color.argb(255, 255, 255, 255));
        footerBarPaint.setStyle(Paint.Style.FILL);
        footerBarPaint.setTextAlign(Paint.Align.LEFT);
        footerBarPaint.setAntiAlias(true);
        footerHeight = 64;
        footerBarBitmap = Bitmap.createBitmap(512, footerHeight, Bitmap.Config.ARGB_4444);
        footerBarCanvas = new Canvas(footerBarBitmap);
        footerBarCanvas.drawColor(Color.argb(255, 255, 255, 255));

        statusBarPaint.setColor(Color.argb(255, 255, 255, 255));
        statusBarPaint.setStyle(Paint.Style.FILL);
        statusBarPaint.setTextAlign(Paint.Align.LEFT);
        statusBarPaint.setAntiAlias(true);
        statusHeight = 64;
        statusBarBitmap = Bitmap.createBitmap(512, statusHeight, Bitmap.Config.ARGB_4444);
        statusBarCanvas = new Canvas(statusBarBitmap);
        statusBarCanvas.drawColor(Color.argb(255, 255, 255, 255));
    }

    /**
     * Renders slot i's name into labelBitmaps[i], and the optional subtitle plus level line into
     * subBitmaps[i], then marks labelStates[i] ready. Any exception sets the state back to idle
     * and is logged, so the slot can be requested again.
     */
    public final void drawLabel(int i) {
        int[] lstates = labelStates;
        String[] lsltext = slotTexts;
        int[] lccounts = labelCounts;
        int slotWidthl = 0;
        int slotHeightl = 0;
        Bitmap labelBitmap = null;
        Canvas labelCanvas = null;
        String sltext = null;
        try {
            slotWidthl = slotWidth;
            slotHeightl = slotHeight;
            labelBitmap = labelBitmaps[i];
            labelCanvas = labelCanvases[i];
            sltext = labelSubtexts[i];

            // Example: level 0 with count 5 and showCount on gives "1 - 5"; with count -1 or 0 it
            // gives just "1".
            String label = "" + (labelLevels[i] + 1);
            if (showCount && lccounts[i] > 0) {
                label = label + " - " + lccounts[i];
            }

            labelSizes[i] = 2.5F;
            // With the default sizes this is 2.5 * 512 / 64 = 20.
            labelScales[i] = 2.5F * ((float) slotWidthl) / ((float) slotHeightl);
            labelAlphas[i] = 1.0F;

            // Erasing to fully transparent removes the previous text and the constructor's red
            // tint before redrawing.
            labelBitmap.eraseColor(0);

            // Slot name: black outline first, then white fill on top
            titlePaint.setTextSize(slotHeight * 6 / 8);
            titlePaint.setStyle(Paint.Style.STROKE);
            titlePaint.setColor(Color.argb(255, 0, 0, 0));
            labelCanvas.drawText(lsltext[i], (float) (slotWidthl / 2), (float) (slotHeight * 0.75), titlePaint);
            titlePaint.setStyle(Paint.Style.FILL);
            titlePaint.setColor(Color.argb(255, 255, 255, 255));
            labelCanvas.drawText(slotTexts[i], (float) (slotWidthl / 2), (float) (slotHeight * 0.75), titlePaint);

            int slotWidtha = altSlotWidth;
            Bitmap subBitmap = subBitmaps[i];
            Canvas subCanvas = subCanvases[i];
            subBitmap.eraseColor(0);
            float subtitleY = 0f;
            if (showSubtitle) {
                if (sltext != null && sltext.length() > 0) {

                    // Subtitle size is 64 * 3 / 8 = 24, with its baseline at 24 and centered at x
                    // = 128 in the 256-wide sub bitmap.
                    subtitlePaint.setTextSize(slotHeight * 3 / 8);
                    subtitlePaint.setStyle(Paint.Style.STROKE);
                    subtitlePaint.setColor(Color.argb(255, 0, 0, 0));
                    subCanvas.drawText(sltext, slotWidtha / 2, slotHeight * 3f / 8f, subtitlePaint);

                    subtitlePaint.setStyle(Paint.Style.FILL);
                    subtitlePaint.setColor(highlightAlt
                            ? Color.argb(255, 200, 150, 255)
                            : Color.argb(255, 255, 223, 0));
                    subCanvas.drawText(sltext, slotWidtha / 2, slotHeight * 3f / 8f, subtitlePaint);

                    subtitleY = slotHeight * 3f / 8f;
                }
            }
            // Level line goes below the subtitle when one was drawn
            float levelTextY = subtitleY + slotHeight * 3f / 8f;
            // With a subtitle drawn, levelTextY is 24 + 24 = 48 (the second line); without one it
            // is 0 + 24 = 24 (the first line).
            levelPaint.setTextSize(slotHeight * 3 / 8);
            levelPaint.setStyle(Paint.Style.STROKE);
            levelPaint.setColor(Color.argb(255, 0, 0, 0));
            subCanvas.drawText(label, slotWidtha / 2, levelTextY, levelPaint);

            levelPaint.setStyle(Paint.Style.FILL);
            levelPaint.setColor(Color.argb(255, 100, 200, 255));
            subCanvas.drawText(label, slotWidtha / 2, levelTextY, levelPaint);
            // The state is set only after both bitmaps are finished, so a consumer that sees 4
            // reads complete pixels.
            lstates[i] = 4;
        } catch (Exception e) {
            lstates[i] = 1;
            AppLog.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Draws up to listCount colored lines right-aligned into the list bitmap and marks it ready.
     * With height 512, the text size is 512 / 6.5 ≈ 78.8 and the line step is ≈ 89.8, so baselines
     * fall at about 89.8, 179.6 and so on, and the fifth is at about 449. Null labels are skipped
     * without advancing the baseline.
     */
    public final void drawList() {
        int listHeightl = 0;
        try {
            listHeightl = listHeight;
        } catch (Exception e) {
            listState = 1;
            AppLog.log(Level.SEVERE, e.getMessage(), e);
            return;
        }

        float sy = listHeightl * 1f / 6.5f;
        float lineHeight = sy * 1.14f;
        try {
            listPaint.setStrokeWidth(2);
            float textY = 0f;
            listPaint.setTextSize(sy);
            listBitmap.eraseColor(0);
            for (int i = 0; i < listCount; i++) {
                if (listLabels[i] == null) {
                    continue;
                }
                listPaint.setColor(listColors[i]);
                textY += lineHeight;
                listCanvas.drawText(listLabels[i], listWidth, textY, listPaint);
            }
            listState = 4;
        } catch (Exception e) {
            listState = 1;
            AppLog.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Draws "+value", with an " XP" suffix for types 1 to 3, into the XP strip in a color chosen
     * from the type, then marks it ready. A failure in either phase resets xpState to idle and
     * logs.
     */
    public final void drawXp() {
        int xpSizel = 0;
        int typeColor = 0;
        try {
            xpSizel = xpSize;
            // Color index for the XP type: 0 cyan, 1 yellow, 2 red
            typeColor = Y_2.f(xpType);
        } catch (Exception e) {
            xpState = 1;
            AppLog.log(Level.SEVERE, e.getMessage(), e);
            return;
        }
        try {
            // Any other typeColor leaves the paint with whatever color it had before.
            switch (typeColor) {
                case 0:
                    xpPaint.setColor(Color.argb(255, 0, 255, 255));
                    break;
                case 1:
                    xpPaint.setColor(Color.argb(255, 255, 255, 0));
                    break;
                case 2:
                    xpPaint.setColor(Color.argb(255, 255, 0, 0));
                    break;
            }
            String xpStr = "+" + xpValue;
            // Example: value 50 with type 1 gives "+50 XP"; with type 4 it gives "+50".
            if (xpType == 1 || xpType == 2 || xpType == 3) {
                xpStr = xpStr + " XP";
            }
            xpPaint.setTextSize(xpSizel * 0.9f);
            xpPaint.setStyle(Paint.Style.FILL);
            xpBitmap.eraseColor(0);
            // Text size is 32 * 0.9 = 28.8 with the baseline at 28.16, left-aligned at x = 0;
            // anything beyond the 128-pixel width is clipped.
            xpCanvas.drawText(xpStr, 0f, 0.88f * xpSizel, xpPaint);
            xpState = 4;
        } catch (Exception e) {
            xpState = 1;
            AppLog.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * The strip draw methods have no catch, unlike drawLabel, drawList and drawXp, so an exception
     * here leaves run's loop and ends the thread with running false. For a height of 64 the text
     * size is 57.6 and the baseline is 46.08.
     */
    public final void drawStatus() {
        float size = statusHeight * 0.9f;
        statusBarBitmap.eraseColor(0);
        statusBarPaint.setTextSize(size);
        statusBarPaint.setStyle(Paint.Style.FILL);
        statusBarPaint.setColor(statusBarColor);
        statusBarCanvas.drawText(statusBarText, 0f, 0.8f * size, statusBarPaint);
        statusBarState = 4;
    }

    /**
     * Same layout as the status strip: size 57.6 and baseline 46.08, left-aligned.
     */
    public final void drawFooter() {
        float size = footerHeight * 0.9f;
        footerBarBitmap.eraseColor(0);
        footerBarPaint.setTextSize(size);
        footerBarPaint.setStyle(Paint.Style.FILL);
        footerBarPaint.setColor(footerBarColor);
        footerBarCanvas.drawText(footerBarText, 0f, 0.8f * size, footerBarPaint);
        footerBarState = 4;
    }

    /**
     * Unlike status and footer, the baseline comes from the height, not the text size: size 28.8,
     * baseline 0.8 * 32 = 25.6.
     */
    public final void drawInfo() {
        float size = infoHeight * 0.9f;
        infoBarBitmap.eraseColor(0);
        infoBarPaint.setTextSize(size);
        infoBarPaint.setStyle(Paint.Style.FILL);
        infoBarPaint.setColor(infoBarColor);
        infoBarCanvas.drawText(infoBarText, 0f, 0.8f * infoHeight, infoBarPaint);
        infoBarState = 4;
    }

    /**
     * Size 32 * 0.7 = 22.4, baseline 1.05 * 22.4 = 23.52, centered at x = 80 in the 160-wide
     * bitmap.
     */
    public final void drawRank() {
        float size = rankHeight * 0.7f;
        rankBarBitmap.eraseColor(0);
        rankBarPaint.setTextSize(size);
        rankBarPaint.setStyle(Paint.Style.FILL);
        rankBarPaint.setColor(rankBarColor);
        rankBarCanvas.drawText(rankBarText, rankWidth / 2f, 1.05f * size, rankBarPaint);
        rankBarState = 4;
    }

    /**
     * Size 28.8, baseline 30.24, centered at x = 160.
     */
    public final void drawTitle() {
        float size = titleHeight * 0.9f;
        titleBarBitmap.eraseColor(0);
        titleBarPaint.setTextSize(size);
        titleBarPaint.setStyle(Paint.Style.FILL);
        titleBarPaint.setColor(titleBarColor);
        titleBarCanvas.drawText(titleBarText, titleWidth / 2f, 1.05f * size, titleBarPaint);
        titleBarState = 4;
    }

    /**
     * Size 57.6, baseline 0.8 * 64 = 51.2, centered at x = 256.
     */
    public final void drawBanner() {
        float size = bannerHeight * 0.9f;
        bannerBitmap.eraseColor(0);
        bannerPaint.setTextSize(size);
        bannerPaint.setStyle(Paint.Style.FILL);
        bannerPaint.setColor(bannerColor);
        bannerCanvas.drawText(bannerText, bannerWidth / 2f, 0.8f * bannerHeight, bannerPaint);
        bannerState = 4;
    }

    /**
     * Size 28.8, baseline 25.6, left-aligned at x = 0 in the 256-wide bitmap.
     */
    public final void drawName() {
        float size = nameHeight * 0.9f;
        nameBarBitmap.eraseColor(0);
        nameBarPaint.setTextSize(size);
        nameBarPaint.setStyle(Paint.Style.FILL);
        nameBarPaint.setColor(nameBarColor);
        nameBarCanvas.drawText(nameBarText, 0f, 0.8f * nameHeight, nameBarPaint);
        nameBarState = 4;
    }

    /**
     * Texts are reset to "" rather than null. Label states and bitmaps are left alone, so already
     * drawn labels stay visible until they are redrawn.
     */
    public final void clearLabels() {
        for (int i = 0; i < slotTexts.length; i++) {
            slotTexts[i] = "";
        }
        for (int i = 0; i < labelSubtexts.length; i++) {
            labelSubtexts[i] = null;
        }
        for (int i = 0; i < labelCounts.length; i++) {
            labelCounts[i] = -1;
        }
    }

    /**
     * Decodes the drawable resource named by the slot's icon.
     * On failure any decoded bitmap is recycled and the slot returns to idle.
     */
    public final void loadIcon(int i) {
        // Looks up the drawable named by the icon's resName in the app's own package and decodes
        // it at full size with bitmapOptions. A null icon or a null resName throws here and takes
        // the catch path.
        int[] lstates = slotStates;
        Bitmap[] lbitmaps = slotBitmaps;

        Context ctx = context;
        try {
            String resName = slotIcons[i].resName.toString();

            String fullFileName = resName;
            int drawableId = ctx.getResources().getIdentifier(
                    fullFileName, "drawable", ctx.getPackageName());

            lbitmaps[i] = BitmapFactory.decodeResource(
                            ctx.getResources(), drawableId, bitmapOptions);

            lstates[i] = 4;
        } catch (Exception e) {
            // The slot may still hold a bitmap from an earlier load if the failure came before the
            // new assignment, and that bitmap is recycled too.
            try {
                if (lbitmaps[i] != null) {
                    lbitmaps[i].recycle();
                }
            } catch (Exception ignored) {
                AppLog.log(Level.SEVERE, e.getMessage(), e);
            }
            lbitmaps[i] = null;
            // Clearing the icon ensures a later requestIcon with the same object is not mistaken
            // for an already loaded one.
            slotIcons[i] = null;
            lstates[i] = 1;
            AppLog.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Stops the background loader thread.
     * @return true if the thread was stopped, false if there was no thread or the wait was interrupted.
     */
    public final synchronized boolean stopLoader() {
        // join returns after at most 2000 ms whether or not the thread has ended, and the field is
        // cleared either way. Only an interrupt of the calling thread during join yields false
        // with the field kept.
        if (loaderThread == null) {
            return false;
        }
        stopRequested = true;
        loaderThread.interrupt();
        try {
            loaderThread.join(2000L);
            loaderThread = null;
            return true;
        } catch (InterruptedException e) {
            AppLog.log(Level.SEVERE, e.getMessage(), e);
        }
        return false;
    }

    /**
     * Returns the decoded bitmap only while the slot is ready. A null icon requested on a
     * never-loaded slot matches the initial null entry and reports ready, so the result here can
     * still be null.
     */
    public final Bitmap getSlotBitmap(int slot) {
        if (slotStates[slot] != 4) {
            return null;
        }
        return slotBitmaps[slot];
    }

    /**
     * A ready slot is released on this call, and the new icon is taken only on a later call once
     * the loop has set it back to idle. Requested or released slots ignore the call, and a repeat
     * of the held icon goes straight to ready without decoding.
     */
    public final void requestIcon(int i, Avatar icon) {
        int st = slotStates[i];
        if (st == 4) {
            slotStates[i] = 3;
            return;
        }
        if (st != 1) {
            return;
        }
        if (slotIcons[i] == icon) {
            slotStates[i] = 4;
            return;
        }
        slotIcons[i] = icon;
        slotStates[i] = 2;
    }

    /**
     * Same cycle as requestIcon. A matching value and type skip the redraw, so repeating "+50" of
     * type 1 just makes the old bitmap ready again.
     */
    public final void requestXp(int value, int type) {
        int st = xpState;
        if (st == 4) {
            xpState = 3;
            return;
        }
        if (st != 1) {
            return;
        }
        if (xpValue == value && xpType == type) {
            xpState = 4;
            return;
        }
        xpValue = value;
        xpType = type;
        xpState = 2;
    }

    /**
     * Same cycle; text is compared with equals and the color by value.
     */
    public final void requestStatus(int color, String text) {
        if (statusBarState == 4) {
            statusBarState = 3;
            return;
        }
        if (statusBarState != 1) {
            return;
        }
        if (statusBarText.equals(text) && statusBarColor == color) {
            statusBarState = 4;
            return;
        }
        statusBarText = text;
        statusBarColor = color;
        statusBarState = 2;
    }

    /**
     * Same cycle as requestStatus, for the banner strip.
     */
    public final void requestBanner(int color, String text) {
        if (bannerState == 4) {
            bannerState = 3;
            return;
        }
        if (bannerState != 1) {
            return;
        }
        if (bannerText.equals(text) && bannerColor == color) {
            bannerState = 4;
            return;
        }
        bannerText = text;
        bannerColor = color;
        bannerState = 2;
    }

    /**
     * Loop body: each pass sleeps 1 ms, then takes the first requested item in this order: rank,
     * list, name, info, footer, status, banner, icons, labels, title, XP. It draws that one item
     * and restarts with continue, so a steady stream of high-priority requests delays everything
     * after it.
     */
    @Override
    public final void run() {
        try {
            // Runs one step below normal priority so decoding yields to the rendering thread.
            Thread.currentThread().setPriority(Thread.NORM_PRIORITY - 1);
            Thread.currentThread().setName("BM Loader");

            // Thread.interrupted clears the flag it reads, so an interrupt is noticed at most once
            // here; stopRequested is what keeps the loop from resuming.
            while (!stopRequested && !Thread.interrupted()) {
                if (paused) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                try {
                    // If stopLoader's interrupt lands during this sleep, the exception clears the
                    // flag, and the stopRequested check just below is what ends the loop.
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    AppLog.log(Level.SEVERE, e.getMessage(), e);
                }
                if (stopRequested) {
                    break;
                }

                // One piece of work per pass; released (3) states go back to idle
                long now = System.currentTimeMillis();
                // One timestamp per pass serves both throttles.
                boolean didWork = false;
                if (rankBarState == 2) {
                    drawRank();
                    continue;
                }
                if (rankBarState == 3) {
                    rankBarState = 1;
                }

                if (listState == 2) {
                    drawList();
                    continue;
                }
                if (listState == 3) {
                    listState = 1;
                }

                if (nameBarState == 2) {
                    drawName();
                    continue;
                }
                if (nameBarState == 3) {
                    nameBarState = 1;
                }

                // Info bar redraws at most every 250 ms
                if (infoBarState == 2) {
                    // If less than 250 ms has passed, there is no continue and lower-priority work
                    // runs this pass. Example: drawn at t=1000 and requested again at 1100, the
                    // info bar waits for a pass at 1250 or later.
                    long xpElapsed = now - xpLastTime;
                    if (xpElapsed >= 250L) {
                        drawInfo();
                        xpLastTime = now;
                        continue;
                    }
                }
                if (infoBarState == 3) {
                    infoBarState = 1;
                }

                if (footerBarState == 2) {
                    drawFooter();
                    continue;
                }
                if (footerBarState == 3) {
                    footerBarState = 1;
                }

                if (statusBarState == 2) {
                    drawStatus();
                    continue;
                }
                if (statusBarState == 3) {
                    statusBarState = 1;
                }

                if (bannerState == 2) {
                    drawBanner();
                    continue;
                }
                if (bannerState == 3) {
                    bannerState = 1;
                }

                // Released icon slots are returned to idle only up to the first requested slot;
                // the ones after it are handled on a later pass.
                for (int i = 0; i < slotStates.length; i++) {
                    int st = slotStates[i];
                    if (st == 2) {
                        loadIcon(i);
                        didWork = true;
                        break;
                    } else if (st == 3) {
                        slotStates[i] = 1;
                    }
                }
                if (didWork) {
                    continue;
                }

                // Same scan for labels: at most one drawLabel per pass.
                for (int i = 0; i < labelStates.length; i++) {
                    int st = labelStates[i];
                    if (st == 2) {
                        drawLabel(i);
                        didWork = true;
                        break;
                    } else if (st == 3) {
                        labelStates[i] = 1;
                    }
                }
                if (didWork) {
                    continue;
                }

                // Title bar redraws at most every 250 ms
                if (titleBarState == 2) {
                    // Same 250 ms throttle as the info bar, tracked with its own timestamp.
                    long titleElapsed = now - titleLastTime;
                    if (titleElapsed >= 250L) {
                        drawTitle();
                        titleLastTime = now;
                        continue;
                    }
                }
                if (titleBarState == 3) {
                    titleBarState = 1;
                }

                if (xpState == 2) {
                    drawXp();
                    continue;
                }
                if (xpState == 3) {
                    xpState = 1;
                }
            }
        } finally {
            // Set even when a strip draw throws, so callers polling running see the loop has
            // ended.
            running = false;
        }
    }

    /**
     * Despite its name, this releases the icon state in slotStates, moving a ready slot to
     * released; any other state is left unchanged.
     */
    public final void markLabelDone(int slot) {
        int[] lstates = slotStates;
        if (lstates[slot] != 4) {
            return;
        }
        lstates[slot] = 3;
    }

    /**
     * The mark methods each move only ready to released, so calling one twice, or before the draw
     * finished, has no effect.
     */
    public final void markXpDone() {
        if (xpState != 4) {
            return;
        }
        xpState = 3;
    }

    /**
     * Releases the status strip once its bitmap has been consumed.
     */
    public final void markStatusDone() {
        if (statusBarState != 4) {
            return;
        }
        statusBarState = 3;
    }

    /**
     * Releases the footer strip; footer has no request method here, so its state changes only
     * through this method and the loop.
     */
    public final void markFooterDone() {
        if (footerBarState != 4) {
            return;
        }
        footerBarState = 3;
    }

    /**
     * Releases the banner strip so the next requestBanner can take new text after the loop returns
     * it to idle.
     */
    public final void markBannerDone() {
        if (bannerState != 4) {
            return;
        }
        bannerState = 3;
    }
}
