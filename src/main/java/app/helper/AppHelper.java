/*
 * Collects unrelated helpers around one shared instance that also serves as a QR code Writer.
 * Instrument data is kept as JSON files in a cache subfolder and posted as a JSON array keyed by a
 * file name. Ad impressions feed running daily and total sums in AppPrefs, firing events as daily
 * thresholds are crossed and reporting the total once it reaches 0.01. Offline signals and request
 * counters live in two SQLite tables whose statistic rows must exist before the counters can move.
 * encodeQrCode runs a full pipeline (mode, header and data bits, version, padding, Reed-Solomon
 * blocks, interleaving, best of eight masks, scaling into a BitMatrix), while the remaining
 * helpers cover color math, theme lookups, precondition checks, animator timing, uninterruptible
 * future waits and a browser lookup cached in a static field shared by all callers.
 */
package app.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.activity.ComponentActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.appopen.AdsLogger;
import ads.appopen.ProtoException;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;
import ads.appopen.SignalProto;
import app.dialog.IoUtils;
import app.util.DeviceUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.CharacterSetECI;
import builders.MatrixBuilder;
import collector.PeriodicCollector;
import androidx.core.graphics.ColorUtils;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import encoder.DataBlock;
import encoder.Encoder;
import analytics.PaidEventBundleSetter;
import analytics.FifthPaidValueBundleSetter;
import analytics.FourthPaidValueBundleSetter;
import analytics.ThirdPaidValueBundleSetter;
import analytics.SecondPaidValueBundleSetter;
import analytics.FirstPaidValueBundleSetter;
import analytics.RevenueBundleSetter;
import app.registry.Resettable;
import com.google.zxing.common.reedsolomon.GenericGF;
import safety.CrashGuard;
import com.google.android.gms.ads.AdValue;
import kotlin.Lazy;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import ads.PaidValues;
import mask.MaskScorer;
import prefs.AppPrefs;
import com.google.zxing.qrcode.decoder.Mode;
import com.google.zxing.qrcode.decoder.Version;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import sdk.SdkSettings;
import sdk.Networking;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;
import tracker.AdTracker;
import tracking.RevenueTracker;

/**
 * Implements the Writer interface with a QR-only encoder and Resettable through getDefaultValue;
 * apart from those instance methods and the encode overloads, every member is static and needs no
 * instance.
 */
public class AppHelper implements Resettable, Writer {
    /**
     * Arrays of attribute ids in a fixed order; code that reads a TypedArray obtained from such an
     * array indexes the results by position, so reordering or inserting an entry shifts every
     * later index.
     */
    public static final int[] LOTTIE_ATTRS = {com.cleaner.space.cleanapp.R.attr.lottie_autoPlay, com.cleaner.space.cleanapp.R.attr.lottie_cacheComposition, com.cleaner.space.cleanapp.R.attr.lottie_clipToCompositionBounds, com.cleaner.space.cleanapp.R.attr.lottie_colorFilter, com.cleaner.space.cleanapp.R.attr.lottie_enableMergePathsForKitKatAndAbove, com.cleaner.space.cleanapp.R.attr.lottie_fallbackRes, com.cleaner.space.cleanapp.R.attr.lottie_fileName, com.cleaner.space.cleanapp.R.attr.lottie_ignoreDisabledSystemAnimations, com.cleaner.space.cleanapp.R.attr.lottie_imageAssetsFolder, com.cleaner.space.cleanapp.R.attr.lottie_loop, com.cleaner.space.cleanapp.R.attr.lottie_progress, com.cleaner.space.cleanapp.R.attr.lottie_rawRes, com.cleaner.space.cleanapp.R.attr.lottie_renderMode, com.cleaner.space.cleanapp.R.attr.lottie_repeatCount, com.cleaner.space.cleanapp.R.attr.lottie_repeatMode, com.cleaner.space.cleanapp.R.attr.lottie_speed, com.cleaner.space.cleanapp.R.attr.lottie_url};
    /**
     * Shared instance through which the instance methods (the QR encode overloads and
     * getDefaultValue) can be reached.
     */
    public static final AppHelper INSTANCE = new AppHelper();
    public static final int[] SCROLL_ATTRS = {com.cleaner.space.cleanapp.R.attr.layout_scrollEffect, com.cleaner.space.cleanapp.R.attr.layout_scrollFlags, com.cleaner.space.cleanapp.R.attr.layout_scrollInterpolator};
    public static final int[] BOTTOM_SHEET_ATTRS = {android.R.attr.maxWidth, android.R.attr.maxHeight, android.R.attr.elevation, com.cleaner.space.cleanapp.R.attr.backgroundTint, com.cleaner.space.cleanapp.R.attr.behavior_draggable, com.cleaner.space.cleanapp.R.attr.behavior_expandedOffset, com.cleaner.space.cleanapp.R.attr.behavior_fitToContents, com.cleaner.space.cleanapp.R.attr.behavior_halfExpandedRatio, com.cleaner.space.cleanapp.R.attr.behavior_hideable, com.cleaner.space.cleanapp.R.attr.behavior_peekHeight, com.cleaner.space.cleanapp.R.attr.behavior_saveFlags, com.cleaner.space.cleanapp.R.attr.behavior_skipCollapsed, com.cleaner.space.cleanapp.R.attr.gestureInsetBottomIgnored, com.cleaner.space.cleanapp.R.attr.marginLeftSystemWindowInsets, com.cleaner.space.cleanapp.R.attr.marginRightSystemWindowInsets, com.cleaner.space.cleanapp.R.attr.marginTopSystemWindowInsets, com.cleaner.space.cleanapp.R.attr.paddingBottomSystemWindowInsets, com.cleaner.space.cleanapp.R.attr.paddingLeftSystemWindowInsets, com.cleaner.space.cleanapp.R.attr.paddingRightSystemWindowInsets, com.cleaner.space.cleanapp.R.attr.paddingTopSystemWindowInsets, com.cleaner.space.cleanapp.R.attr.shapeAppearance, com.cleaner.space.cleanapp.R.attr.shapeAppearanceOverlay};
    public static final int[] CHIP_ATTRS = {android.R.attr.textAppearance, android.R.attr.textSize, android.R.attr.textColor, android.R.attr.ellipsize, android.R.attr.maxWidth, android.R.attr.text, android.R.attr.checkable, com.cleaner.space.cleanapp.R.attr.checkedIcon, com.cleaner.space.cleanapp.R.attr.checkedIconEnabled, com.cleaner.space.cleanapp.R.attr.checkedIconTint, com.cleaner.space.cleanapp.R.attr.checkedIconVisible, com.cleaner.space.cleanapp.R.attr.chipBackgroundColor, com.cleaner.space.cleanapp.R.attr.chipCornerRadius, com.cleaner.space.cleanapp.R.attr.chipEndPadding, com.cleaner.space.cleanapp.R.attr.chipIcon, com.cleaner.space.cleanapp.R.attr.chipIconEnabled, com.cleaner.space.cleanapp.R.attr.chipIconSize, com.cleaner.space.cleanapp.R.attr.chipIconTint, com.cleaner.space.cleanapp.R.attr.chipIconVisible, com.cleaner.space.cleanapp.R.attr.chipMinHeight, com.cleaner.space.cleanapp.R.attr.chipMinTouchTargetSize, com.cleaner.space.cleanapp.R.attr.chipStartPadding, com.cleaner.space.cleanapp.R.attr.chipStrokeColor, com.cleaner.space.cleanapp.R.attr.chipStrokeWidth, com.cleaner.space.cleanapp.R.attr.chipSurfaceColor, com.cleaner.space.cleanapp.R.attr.closeIcon, com.cleaner.space.cleanapp.R.attr.closeIconEnabled, com.cleaner.space.cleanapp.R.attr.closeIconEndPadding, com.cleaner.space.cleanapp.R.attr.closeIconSize, com.cleaner.space.cleanapp.R.attr.closeIconStartPadding, com.cleaner.space.cleanapp.R.attr.closeIconTint, com.cleaner.space.cleanapp.R.attr.closeIconVisible, com.cleaner.space.cleanapp.R.attr.ensureMinTouchTargetSize, com.cleaner.space.cleanapp.R.attr.hideMotionSpec, com.cleaner.space.cleanapp.R.attr.iconEndPadding, com.cleaner.space.cleanapp.R.attr.iconStartPadding, com.cleaner.space.cleanapp.R.attr.rippleColor, com.cleaner.space.cleanapp.R.attr.shapeAppearance, com.cleaner.space.cleanapp.R.attr.shapeAppearanceOverlay, com.cleaner.space.cleanapp.R.attr.showMotionSpec, com.cleaner.space.cleanapp.R.attr.textEndPadding, com.cleaner.space.cleanapp.R.attr.textStartPadding};
    public static final int[] CHIP_GROUP_ATTRS = {com.cleaner.space.cleanapp.R.attr.checkedChip, com.cleaner.space.cleanapp.R.attr.chipSpacing, com.cleaner.space.cleanapp.R.attr.chipSpacingHorizontal, com.cleaner.space.cleanapp.R.attr.chipSpacingVertical, com.cleaner.space.cleanapp.R.attr.selectionRequired, com.cleaner.space.cleanapp.R.attr.singleLine, com.cleaner.space.cleanapp.R.attr.singleSelection};
    public static final int[] CLOCK_FACE_ATTRS = {com.cleaner.space.cleanapp.R.attr.clockFaceBackgroundColor, com.cleaner.space.cleanapp.R.attr.clockNumberTextColor};
    public static final int[] CLOCK_HAND_ATTRS = {com.cleaner.space.cleanapp.R.attr.clockHandColor, com.cleaner.space.cleanapp.R.attr.materialCircleRadius, com.cleaner.space.cleanapp.R.attr.selectorSize};
    public static final int[] BEHAVIOR_AUTO_ATTRS = {com.cleaner.space.cleanapp.R.attr.behavior_autoHide, com.cleaner.space.cleanapp.R.attr.behavior_autoShrink};
    public static final int[] BEHAVIOR_HIDE_ATTRS = {com.cleaner.space.cleanapp.R.attr.behavior_autoHide};
    public static final int[] ITEM_SPACING_ATTRS = {com.cleaner.space.cleanapp.R.attr.itemSpacing, com.cleaner.space.cleanapp.R.attr.lineSpacing};
    public static final int[] FOREGROUND_ATTRS = {android.R.attr.foreground, android.R.attr.foregroundGravity, com.cleaner.space.cleanapp.R.attr.foregroundInsidePadding};
    public static final int[] SIMPLE_SPINNER_ATTRS = {android.R.attr.inputType, com.cleaner.space.cleanapp.R.attr.simpleItemLayout, com.cleaner.space.cleanapp.R.attr.simpleItems};
    public static final int[] BUTTON_ATTRS = {android.R.attr.background, android.R.attr.insetLeft, android.R.attr.insetRight, android.R.attr.insetTop, android.R.attr.insetBottom, android.R.attr.checkable, com.cleaner.space.cleanapp.R.attr.backgroundTint, com.cleaner.space.cleanapp.R.attr.backgroundTintMode, com.cleaner.space.cleanapp.R.attr.cornerRadius, com.cleaner.space.cleanapp.R.attr.elevation, com.cleaner.space.cleanapp.R.attr.icon, com.cleaner.space.cleanapp.R.attr.iconGravity, com.cleaner.space.cleanapp.R.attr.iconPadding, com.cleaner.space.cleanapp.R.attr.iconSize, com.cleaner.space.cleanapp.R.attr.iconTint, com.cleaner.space.cleanapp.R.attr.iconTintMode, com.cleaner.space.cleanapp.R.attr.rippleColor, com.cleaner.space.cleanapp.R.attr.shapeAppearance, com.cleaner.space.cleanapp.R.attr.shapeAppearanceOverlay, com.cleaner.space.cleanapp.R.attr.strokeColor, com.cleaner.space.cleanapp.R.attr.strokeWidth};
    public static final int[] BUTTON_GROUP_ATTRS = {com.cleaner.space.cleanapp.R.attr.checkedButton, com.cleaner.space.cleanapp.R.attr.selectionRequired, com.cleaner.space.cleanapp.R.attr.singleSelection};
    public static final int[] DATE_PICKER_ATTRS = {android.R.attr.windowFullscreen, com.cleaner.space.cleanapp.R.attr.dayInvalidStyle, com.cleaner.space.cleanapp.R.attr.daySelectedStyle, com.cleaner.space.cleanapp.R.attr.dayStyle, com.cleaner.space.cleanapp.R.attr.dayTodayStyle, com.cleaner.space.cleanapp.R.attr.nestedScrollable, com.cleaner.space.cleanapp.R.attr.rangeFillColor, com.cleaner.space.cleanapp.R.attr.yearSelectedStyle, com.cleaner.space.cleanapp.R.attr.yearStyle, com.cleaner.space.cleanapp.R.attr.yearTodayStyle};
    public static final int[] NAVIGATION_ITEM_ATTRS = {android.R.attr.insetLeft, android.R.attr.insetRight, android.R.attr.insetTop, android.R.attr.insetBottom, com.cleaner.space.cleanapp.R.attr.itemFillColor, com.cleaner.space.cleanapp.R.attr.itemShapeAppearance, com.cleaner.space.cleanapp.R.attr.itemShapeAppearanceOverlay, com.cleaner.space.cleanapp.R.attr.itemStrokeColor, com.cleaner.space.cleanapp.R.attr.itemStrokeWidth, com.cleaner.space.cleanapp.R.attr.itemTextColor};
    public static final int[] CHECKABLE_BUTTON_ATTRS = {com.cleaner.space.cleanapp.R.attr.buttonTint, com.cleaner.space.cleanapp.R.attr.centerIfNoTextEnabled, com.cleaner.space.cleanapp.R.attr.useMaterialThemeColors};
    public static final int[] MATERIAL_BUTTON_ATTRS = {com.cleaner.space.cleanapp.R.attr.buttonTint, com.cleaner.space.cleanapp.R.attr.useMaterialThemeColors};
    public static final int[] SHAPE_ATTRS = {com.cleaner.space.cleanapp.R.attr.shapeAppearance, com.cleaner.space.cleanapp.R.attr.shapeAppearanceOverlay};
    public static final int[] LETTER_SPACING_ATTRS = {android.R.attr.letterSpacing, android.R.attr.lineHeight, com.cleaner.space.cleanapp.R.attr.lineHeight};
    public static final int[] LINE_HEIGHT_ATTRS = {android.R.attr.textAppearance, android.R.attr.lineHeight, com.cleaner.space.cleanapp.R.attr.lineHeight};
    public static final int[] TOOLBAR_ATTRS = {com.cleaner.space.cleanapp.R.attr.logoAdjustViewBounds, com.cleaner.space.cleanapp.R.attr.logoScaleType, com.cleaner.space.cleanapp.R.attr.navigationIconTint, com.cleaner.space.cleanapp.R.attr.subtitleCentered, com.cleaner.space.cleanapp.R.attr.titleCentered};
    public static final int[] CIRCLE_RADIUS_ATTRS = {com.cleaner.space.cleanapp.R.attr.materialCircleRadius};
    public static final int[] OVERLAP_ATTRS = {com.cleaner.space.cleanapp.R.attr.behavior_overlapTop};
    public static final int[] CORNER_ATTRS = {com.cleaner.space.cleanapp.R.attr.cornerFamily, com.cleaner.space.cleanapp.R.attr.cornerFamilyBottomLeft, com.cleaner.space.cleanapp.R.attr.cornerFamilyBottomRight, com.cleaner.space.cleanapp.R.attr.cornerFamilyTopLeft, com.cleaner.space.cleanapp.R.attr.cornerFamilyTopRight, com.cleaner.space.cleanapp.R.attr.cornerSize, com.cleaner.space.cleanapp.R.attr.cornerSizeBottomLeft, com.cleaner.space.cleanapp.R.attr.cornerSizeBottomRight, com.cleaner.space.cleanapp.R.attr.cornerSizeTopLeft, com.cleaner.space.cleanapp.R.attr.cornerSizeTopRight};
    public static final int[] SNACKBAR_ATTRS = {android.R.attr.maxWidth, com.cleaner.space.cleanapp.R.attr.actionTextColorAlpha, com.cleaner.space.cleanapp.R.attr.animationMode, com.cleaner.space.cleanapp.R.attr.backgroundOverlayColorAlpha, com.cleaner.space.cleanapp.R.attr.backgroundTint, com.cleaner.space.cleanapp.R.attr.backgroundTintMode, com.cleaner.space.cleanapp.R.attr.elevation, com.cleaner.space.cleanapp.R.attr.maxActionInlineWidth};
    public static final int[] TEXT_APPEARANCE_ATTRS = {android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink, android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius, android.R.attr.fontFamily, android.R.attr.textFontWeight, com.cleaner.space.cleanapp.R.attr.fontFamily, com.cleaner.space.cleanapp.R.attr.fontVariationSettings, com.cleaner.space.cleanapp.R.attr.textAllCaps, com.cleaner.space.cleanapp.R.attr.textLocale};
    public static final int[] TEXT_INPUT_RECT_ATTRS = {com.cleaner.space.cleanapp.R.attr.textInputLayoutFocusedRectEnabled};
    public static final int[] TEXT_INPUT_ATTRS = {android.R.attr.enabled, android.R.attr.textColorHint, android.R.attr.maxWidth, android.R.attr.minWidth, android.R.attr.hint, android.R.attr.maxEms, android.R.attr.minEms, com.cleaner.space.cleanapp.R.attr.boxBackgroundColor, com.cleaner.space.cleanapp.R.attr.boxBackgroundMode, com.cleaner.space.cleanapp.R.attr.boxCollapsedPaddingTop, com.cleaner.space.cleanapp.R.attr.boxCornerRadiusBottomEnd, com.cleaner.space.cleanapp.R.attr.boxCornerRadiusBottomStart, com.cleaner.space.cleanapp.R.attr.boxCornerRadiusTopEnd, com.cleaner.space.cleanapp.R.attr.boxCornerRadiusTopStart, com.cleaner.space.cleanapp.R.attr.boxStrokeColor, com.cleaner.space.cleanapp.R.attr.boxStrokeErrorColor, com.cleaner.space.cleanapp.R.attr.boxStrokeWidth, com.cleaner.space.cleanapp.R.attr.boxStrokeWidthFocused, com.cleaner.space.cleanapp.R.attr.counterEnabled, com.cleaner.space.cleanapp.R.attr.counterMaxLength, com.cleaner.space.cleanapp.R.attr.counterOverflowTextAppearance, com.cleaner.space.cleanapp.R.attr.counterOverflowTextColor, com.cleaner.space.cleanapp.R.attr.counterTextAppearance, com.cleaner.space.cleanapp.R.attr.counterTextColor, com.cleaner.space.cleanapp.R.attr.endIconCheckable, com.cleaner.space.cleanapp.R.attr.endIconContentDescription, com.cleaner.space.cleanapp.R.attr.endIconDrawable, com.cleaner.space.cleanapp.R.attr.endIconMode, com.cleaner.space.cleanapp.R.attr.endIconTint, com.cleaner.space.cleanapp.R.attr.endIconTintMode, com.cleaner.space.cleanapp.R.attr.errorContentDescription, com.cleaner.space.cleanapp.R.attr.errorEnabled, com.cleaner.space.cleanapp.R.attr.errorIconDrawable, com.cleaner.space.cleanapp.R.attr.errorIconTint, com.cleaner.space.cleanapp.R.attr.errorIconTintMode, com.cleaner.space.cleanapp.R.attr.errorTextAppearance, com.cleaner.space.cleanapp.R.attr.errorTextColor, com.cleaner.space.cleanapp.R.attr.expandedHintEnabled, com.cleaner.space.cleanapp.R.attr.helperText, com.cleaner.space.cleanapp.R.attr.helperTextEnabled, com.cleaner.space.cleanapp.R.attr.helperTextTextAppearance, com.cleaner.space.cleanapp.R.attr.helperTextTextColor, com.cleaner.space.cleanapp.R.attr.hintAnimationEnabled, com.cleaner.space.cleanapp.R.attr.hintEnabled, com.cleaner.space.cleanapp.R.attr.hintTextAppearance, com.cleaner.space.cleanapp.R.attr.hintTextColor, com.cleaner.space.cleanapp.R.attr.passwordToggleContentDescription, com.cleaner.space.cleanapp.R.attr.passwordToggleDrawable, com.cleaner.space.cleanapp.R.attr.passwordToggleEnabled, com.cleaner.space.cleanapp.R.attr.passwordToggleTint, com.cleaner.space.cleanapp.R.attr.passwordToggleTintMode, com.cleaner.space.cleanapp.R.attr.placeholderText, com.cleaner.space.cleanapp.R.attr.placeholderTextAppearance, com.cleaner.space.cleanapp.R.attr.placeholderTextColor, com.cleaner.space.cleanapp.R.attr.prefixText, com.cleaner.space.cleanapp.R.attr.prefixTextAppearance, com.cleaner.space.cleanapp.R.attr.prefixTextColor, com.cleaner.space.cleanapp.R.attr.shapeAppearance, com.cleaner.space.cleanapp.R.attr.shapeAppearanceOverlay, com.cleaner.space.cleanapp.R.attr.startIconCheckable, com.cleaner.space.cleanapp.R.attr.startIconContentDescription, com.cleaner.space.cleanapp.R.attr.startIconDrawable, com.cleaner.space.cleanapp.R.attr.startIconTint, com.cleaner.space.cleanapp.R.attr.startIconTintMode, com.cleaner.space.cleanapp.R.attr.suffixText, com.cleaner.space.cleanapp.R.attr.suffixTextAppearance, com.cleaner.space.cleanapp.R.attr.suffixTextColor};
    public static final int[] THEME_OVERLAY_ATTRS = {android.R.attr.textAppearance, com.cleaner.space.cleanapp.R.attr.enforceMaterialTheme, com.cleaner.space.cleanapp.R.attr.enforceTextAppearance};
    /**
     * Result of getCustomTabsPackage, shared by every caller in the process; a non-null value
     * short-circuits later lookups, while null means either not yet computed or nothing found, so
     * those lookups run again.
     */
    public static String cachedBrowserPackage = null;
    /**
     * Per-thread scratch array of three doubles for isLightColor, so callers on different threads
     * never share the X, Y and Z slots and no array is allocated per call after the first on a
     * thread.
     */
    private static final ThreadLocal<double[]> TEMP_XYZ = new ThreadLocal<>();

    // Returns the "instrument" folder inside the cache directory, creating it if needed
    public static final File getInstrumentDirectory() {
        // The folder lives under the app's cache directory, which the platform may clear, so files
        // written here can vanish between calls and every reader must cope with a missing file.
        File cacheDir = SdkSettings.getApplicationContext().getCacheDir();
        File file = new File(cacheDir, "instrument");
        // exists() is checked first so an existing folder is returned without calling mkdirs,
        // which reports false for a folder that is already there.
        if (file.exists() || file.mkdirs()) {
            return file;
        }
        // Null means the folder neither exists nor could be created; the read, write and delete
        // helpers below each test for it and give up quietly instead of throwing.
        return null;
    }

    /**
     * Returns one scope per lifecycle (the lifecycle library's lifecycleScope), cancelled when the
     * owner is destroyed.
     */
    public static final androidx.lifecycle.LifecycleCoroutineScope getLifecycleCoroutineScope(androidx.lifecycle.LifecycleOwner owner) {
        return androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner);
    }

    public static int resolveThemeColor(View view, int attr) {
        // Resolves the attribute against the view's own context, so a theme overlay set on the
        // view applies; the view's canonical class name is handed to MaterialColors as the label
        // used in the error it raises when the theme lacks the attribute.
        return MaterialColors.getColor(view.getContext(), attr, view.getClass().getCanonicalName());
    }

    public static int resolveThemeInt(Context context, int attr, int fallbackValue) {
        // Returns the raw data word of the resolved attribute, such as an integer, enum or boolean
        // value, and the fallback only when the current theme does not define the attribute at
        // all.
        TypedValue value = MaterialAttributes.resolve(context, attr);
        if (value != null) {
            return value.data;
        }
        return fallbackValue;
    }

    public static int getColumnIndexOrThrow(Cursor cursor, String columnName) {
        // The plain name is tried first because getColumnIndex reports -1 instead of throwing when
        // it is absent.
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            return columnIndex;
        }
        // The retry uses the name wrapped in backticks, which is how the column is labelled when
        // the query quoted it; if that is missing too, getColumnIndexOrThrow throws
        // IllegalArgumentException.
        return cursor.getColumnIndexOrThrow("`" + columnName + "`");
    }

    // Converts the color to XYZ and treats it as light when its luminance is above one half
    public static boolean isLightColor(int color) {
        // A color value of 0, fully transparent black, is reported as not light without any math;
        // the alpha of any other color plays no part.
        if (color != 0) {
            ThreadLocal tempArray = TEMP_XYZ;
            // The array is created lazily once per thread and then reused by every later call on
            // that thread.
            double[] outXyz = (double[]) tempArray.get();
            if (outXyz == null) {
                outXyz = new double[3];
                tempArray.set(outXyz);
            }
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            if (outXyz.length != 3) {
                throw new IllegalArgumentException("outXyz must have a length of 3.");
            }
            // Each channel is scaled to 0..1 and linearized with the sRGB transfer curve: values
            // below 0.04045 use the straight segment divided by 12.92, the rest the 2.4 power
            // curve.
            double redRatio = red / 255.0;
            double linearRed;
            if (redRatio < 0.04045) {
                linearRed = redRatio / 12.92;
            } else {
                linearRed = Math.pow((redRatio + 0.055) / 1.055, 2.4);
            }
            double greenRatio = green / 255.0;
            double linearGreen;
            if (greenRatio < 0.04045) {
                linearGreen = greenRatio / 12.92;
            } else {
                linearGreen = Math.pow((greenRatio + 0.055) / 1.055, 2.4);
            }
            double blueRatio = blue / 255.0;
            double linearBlue = blueRatio < 0.04045 ? blueRatio / 12.92 : Math.pow((blueRatio + 0.055) / 1.055, 2.4);
            // The three rows are the sRGB-to-XYZ matrix scaled to 0..100; only the Y row, the
            // relative luminance, decides the answer.
            outXyz[0] = (0.1805 * linearBlue + (0.3576 * linearGreen + 0.4124 * linearRed)) * 100.0;
            outXyz[1] = (0.0722 * linearBlue + (0.7152 * linearGreen + 0.2126 * linearRed)) * 100.0;
            outXyz[2] = (linearBlue * 0.9505 + (linearGreen * 0.1192 + linearRed * 0.0193)) * 100.0;
            boolean isLight = true;
            // Worked numbers: white linearizes to 1 in every channel, so Y is 100 and 1.0 > 0.5
            // gives true; mid gray 128 linearizes to about 0.216, so Y is about 21.6 and the
            // result is false, which puts the cut well above visual mid gray.
            if (outXyz[1] / 100.0 > 0.5) {
                return isLight;
            }
        }
        return false;
    }

    public static final boolean isFacebookStackTrace(Thread thread) {
        // Reads the given thread's frames at this moment, possibly another thread's, and returns
        // as soon as one frame decides the answer.
        StackTraceElement[] stackTrace = thread.getStackTrace();
        if (stackTrace != null) {
            for (StackTraceElement element : stackTrace) {
                String className = element.getClassName();
                // A frame under the checked package prefix counts straight away unless its class
                // sits in one of the two sub-packages excluded just below.
                if (StringsKt.startsWith(className, "com.facebook", false)) {
                    String className2 = element.getClassName();
                    if (!StringsKt.startsWith(className2, "com.facebook.appevents.codeless", false)) {
                        String className3 = element.getClassName();
                        if (!StringsKt.startsWith(className3, "com.facebook.appevents.suggestedevents", false)) {
                            return true;
                        }
                    }
                    // Inside those two sub-packages, frames whose method starts with onClick,
                    // onItemClick or onTouch are skipped, so their click and touch handlers never
                    // count; any other method there still counts.
                    String methodName = element.getMethodName();
                    if (StringsKt.startsWith(methodName, "onClick", false)) {
                        continue;
                    }
                    String methodName2 = element.getMethodName();
                    if (StringsKt.startsWith(methodName2, "onItemClick", false)) {
                        continue;
                    }
                    String methodName3 = element.getMethodName();
                    if (StringsKt.startsWith(methodName3, "onTouch", false)) {
                        continue;
                    }
                    return true;
                }
            }
        }
        // False when no frame matched, including when the stack is empty or null.
        return false;
    }

    // Draws the overlay color, scaled by the given alpha, on top of the background color
    public static int blendColors(int background, int overlay, float alpha) {
        // Only the overlay's alpha is scaled before compositing: an opaque overlay with alpha 0.5
        // gets round(255 * 0.5) = 128, giving roughly an even mix; alpha 0 yields the background's
        // appearance and alpha 1 keeps the overlay's own alpha.
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlay, Math.round(Color.alpha(overlay) * alpha)), background);
    }

    public static final void sendInstruments(String fileName, JSONArray instruments, r3.GraphRequest.Callback callback) {
        // An empty array sends nothing, and the callback is not called.
        if (instruments.length() == 0) {
            return;
        }
        // The request body is a flat JSON object of parameters, built in full before any network
        // call.
        JSONObject postParams = new JSONObject();
        try {
            // The whole array goes in as one JSON string under a key named after the file name,
            // not as a nested array.
            postParams.put(fileName, instruments.toString());
            // Data-processing options, when present, are merged in as top-level parameters; an
            // option key equal to the file name would overwrite the payload.
            JSONObject commonParams = IoUtils.getDataProcessingOptions();
            if (commonParams != null) {
                Iterator<String> it = commonParams.keys();
                while (it.hasNext()) {
                    String jsonKey = it.next();
                    postParams.put(jsonKey, commonParams.get(jsonKey));
                }
            }
        } catch (JSONException e) {
            // A JSON failure while building the parameters drops the send silently, again without
            // calling the callback.
            return;
        }
        Networking.Client defaultClient = Networking.DEFAULT_CLIENT;
        // Arrays.copyOf only builds the one-element argument array; the path is the application id
        // followed by /instruments.
        String string = String.format("%s/instruments", Arrays.copyOf(new Object[]{SdkSettings.getApplicationId()}, 1));
        // The request is sent immediately with a null first argument, and the callback receives
        // its outcome.
        defaultClient.post(null, string, postParams, callback).send();
    }

    public static final JSONObject readInstrumentFile(String fileName, boolean deleteOnFailure) {
        File instrumentDirectory = getInstrumentDirectory();
        // A missing folder or a null name gives null without touching the disk.
        if (instrumentDirectory == null || fileName == null) {
            return null;
        }
        File file = new File(instrumentDirectory, fileName);
        try {
            // The file is read as text and parsed as a single JSON object; a missing file, an IO
            // error and malformed JSON all land in the catch below.
            String jsonData = IoUtils.readStream(new FileInputStream(file));
            return new JSONObject(jsonData);
        } catch (Exception e) {
            // With deleteOnFailure set, an unreadable or corrupt file is removed so later reads
            // stop failing on it; for a missing file the delete simply returns false.
            if (deleteOnFailure) {
                deleteInstrumentFile(fileName);
            }
            return null;
        }
    }

    public static final void writeInstrumentFile(String fileName, String jsonData) {
        File instrumentDirectory = getInstrumentDirectory();
        // Null name or data writes nothing; an empty string still creates or truncates the file.
        if (instrumentDirectory == null || fileName == null || jsonData == null) {
            return;
        }
        File file = new File(instrumentDirectory, fileName);
        // Opening the stream replaces any earlier content, and try-with-resources closes it even
        // when the write fails; all failures are swallowed, so callers cannot tell whether the
        // file was written.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            byte[] bytes = jsonData.getBytes(Charsets.UTF_8);
            outputStream.write(bytes);
        } catch (Exception e) {
        }
    }

    public static final boolean deleteInstrumentFile(String fileName) {
        File instrumentDirectory = getInstrumentDirectory();
        // True only when the folder and name are usable and File.delete succeeded; a file that
        // never existed gives false.
        return (instrumentDirectory == null || fileName == null || !new File(instrumentDirectory, fileName).delete()) ? false : true;
    }

    public static final String readAll(Reader reader) throws IOException {
        // Copies the reader in 8192-char chunks until read returns -1; despite its name, bytesRead
        // counts chars. An empty reader gives an empty string, and the reader is left open for the
        // caller to close.
        StringWriter buffer = new StringWriter();
        char[] charBuffer = new char[8192];
        int bytesRead = reader.read(charBuffer);
        while (bytesRead >= 0) {
            buffer.write(charBuffer, 0, bytesRead);
            bytesRead = reader.read(charBuffer);
        }
        String result = buffer.toString();
        return result;
    }

    public static final void logAdRevenue(AdValue impression, String adFormat, String network) {
        try {
            // Every impression is first reported under Ad_Impression_Revenue with a bundle setter
            // built from the impression, network and ad format, before any threshold or total
            // logic runs.
            androidx.lifecycle.o.g(androidx.lifecycle.o.A, "Ad_Impression_Revenue", 0, new PaidEventBundleSetter(impression, network, adFormat), 2);
            JSONObject ltvConfig;
            try {
                // The per-country threshold table comes from the remote config key ad_ltv_config,
                // passed through ConfigCodec.decode before JSON parsing; any failure in fetching,
                // decoding or parsing falls back to the built-in encoded table.
                String decoded = ConfigCodec.decode(((FirebaseRemoteConfig) ((Lazy) PeriodicCollector.configLazy).getValue()).getString("ad_ltv_config"));
                ltvConfig = new JSONObject(decoded);
            } catch (Exception e) {
                // Built-in value used when the remote one cannot be decoded or parsed
                String decoded = ConfigCodec.decode("ewogICAiVVMiOnsKICAgICAgIkw1MCI6MTAwLjAsCiAgICAgICJMNDAiOjEwMC4wLAogICAgICAiTDMwIjoxMDAuMCwKICAgICAgIkwyMCI6MTAwLjAsCiAgICAgICJMMTAiOjEwMC4wCiAgIH0sCiAgICJDQSI6ewogICAgICAiTDUwIjoxMDAuMCwKICAgICAgIkw0MCI6MTAwLjAsCiAgICAgICJMMzAiOjEwMC4wLAogICAgICAiTDIwIjoxMDAuMCwKICAgICAgIkwxMCI6MTAwLjAKICAgfSwKICAgIkFVIjp7CiAgICAgICJMNTAiOjEwMC4wLAogICAgICAiTDQwIjoxMDAuMCwKICAgICAgIkwzMCI6MTAwLjAsCiAgICAgICJMMjAiOjEwMC4wLAogICAgICAiTDEwIjoxMDAuMAogICB9LAogICAiVEgiOnsKICAgICAgIkw1MCI6MTAwLjAsCiAgICAgICJMNDAiOjEwMC4wLAogICAgICAiTDMwIjoxMDAuMCwKICAgICAgIkwyMCI6MTAwLjAsCiAgICAgICJMMTAiOjEwMC4wCiAgIH0sCiAgICJNWSI6ewogICAgICAiTDUwIjoxMDAuMCwKICAgICAgIkw0MCI6MTAwLjAsCiAgICAgICJMMzAiOjEwMC4wLAogICAgICAiTDIwIjoxMDAuMCwKICAgICAgIkwxMCI6MTAwLjAKICAgfSwKICAgIklOIjp7CiAgICAgICJMNTAiOjEwMC4wLAogICAgICAiTDQwIjoxMDAuMCwKICAgICAgIkwzMCI6MTAwLjAsCiAgICAgICJMMjAiOjEwMC4wLAogICAgICAiTDEwIjoxMDAuMAogICB9LAogICAiVk4iOnsKICAgICAgIkw1MCI6MTAwLjAsCiAgICAgICJMNDAiOjEwMC4wLAogICAgICAiTDMwIjoxMDAuMCwKICAgICAgIkwyMCI6MTAwLjAsCiAgICAgICJMMTAiOjEwMC4wCiAgIH0sCiAgICJJRCI6ewogICAgICAiTDUwIjoxMDAuMCwKICAgICAgIkw0MCI6MTAwLjAsCiAgICAgICJMMzAiOjEwMC4wLAogICAgICAiTDIwIjoxMDAuMCwKICAgICAgIkwxMCI6MTAwLjAKICAgfSwKICAgIlBIIjp7CiAgICAgICJMNTAiOjEwMC4wLAogICAgICAiTDQwIjoxMDAuMCwKICAgICAgIkwzMCI6MTAwLjAsCiAgICAgICJMMjAiOjEwMC4wLAogICAgICAiTDEwIjoxMDAuMAogICB9LAogICAiVFciOnsKICAgICAgIkw1MCI6MTAwLjAsCiAgICAgICJMNDAiOjEwMC4wLAogICAgICAiTDMwIjoxMDAuMCwKICAgICAgIkwyMCI6MTAwLjAsCiAgICAgICJMMTAiOjEwMC4wCiAgIH0sCiAgICJISyI6ewogICAgICAiTDUwIjoxMDAuMCwKICAgICAgIkw0MCI6MTAwLjAsCiAgICAgICJMMzAiOjEwMC4wLAogICAgICAiTDIwIjoxMDAuMCwKICAgICAgIkwxMCI6MTAwLjAKICAgfSwKICAgIlNHIjp7CiAgICAgICJMNTAiOjEwMC4wLAogICAgICAiTDQwIjoxMDAuMCwKICAgICAgIkwzMCI6MTAwLjAsCiAgICAgICJMMjAiOjEwMC4wLAogICAgICAiTDEwIjoxMDAuMAogICB9LAogICAiS1IiOnsKICAgICAgIkw1MCI6MTAwLjAsCiAgICAgICJMNDAiOjEwMC4wLAogICAgICAiTDMwIjoxMDAuMCwKICAgICAgIkwyMCI6MTAwLjAsCiAgICAgICJMMTAiOjEwMC4wCiAgIH0sCiAgICJKUCI6ewogICAgICAiTDUwIjoxMDAuMCwKICAgICAgIkw0MCI6MTAwLjAsCiAgICAgICJMMzAiOjEwMC4wLAogICAgICAiTDIwIjoxMDAuMCwKICAgICAgIkwxMCI6MTAwLjAKICAgfSwKICAgIlNBIjp7CiAgICAgICJMNTAiOjEwMC4wLAogICAgICAiTDQwIjoxMDAuMCwKICAgICAgIkwzMCI6MTAwLjAsCiAgICAgICJMMjAiOjEwMC4wLAogICAgICAiTDEwIjoxMDAuMAogICB9LAogICAiQUUiOnsKICAgICAgIkw1MCI6MTAwLjAsCiAgICAgICJMNDAiOjEwMC4wLAogICAgICAiTDMwIjoxMDAuMCwKICAgICAgIkwyMCI6MTAwLjAsCiAgICAgICJMMTAiOjEwMC4wCiAgIH0sCiAgICJCSCI6ewogICAgICAiTDUwIjoxMDAuMCwKICAgICAgIkw0MCI6MTAwLjAsCiAgICAgICJMMzAiOjEwMC4wLAogICAgICAiTDIwIjoxMDAuMCwKICAgICAgIkwxMCI6MTAwLjAKICAgfSwKICAgIlFBIjp7CiAgICAgICJMNTAiOjEwMC4wLAogICAgICAiTDQwIjoxMDAuMCwKICAgICAgIkwzMCI6MTAwLjAsCiAgICAgICJMMjAiOjEwMC4wLAogICAgICAiTDEwIjoxMDAuMAogICB9LAogICAiS1ciOnsKICAgICAgIkw1MCI6MTAwLjAsCiAgICAgICJMNDAiOjEwMC4wLAogICAgICAiTDMwIjoxMDAuMCwKICAgICAgIkwyMCI6MTAwLjAsCiAgICAgICJMMTAiOjEwMC4wCiAgIH0sCiAgICJCUiI6ewogICAgICAiTDUwIjoxMDAuMCwKICAgICAgIkw0MCI6MTAwLjAsCiAgICAgICJMMzAiOjEwMC4wLAogICAgICAiTDIwIjoxMDAuMCwKICAgICAgIkwxMCI6MTAwLjAKICAgfSwKICAgIk1YIjp7CiAgICAgICJMNTAiOjEwMC4wLAogICAgICAiTDQwIjoxMDAuMCwKICAgICAgIkwzMCI6MTAwLjAsCiAgICAgICJMMjAiOjEwMC4wLAogICAgICAiTDEwIjoxMDAuMAogICB9LAogICAiQ0wiOnsKICAgICAgIkw1MCI6MTAwLjAsCiAgICAgICJMNDAiOjEwMC4wLAogICAgICAiTDMwIjoxMDAuMCwKICAgICAgIkwyMCI6MTAwLjAsCiAgICAgICJMMTAiOjEwMC4wCiAgIH0sCiAgICJDTyI6ewogICAgICAiTDUwIjoxMDAuMCwKICAgICAgIkw0MCI6MTAwLjAsCiAgICAgICJMMzAiOjEwMC4wLAogICAgICAiTDIwIjoxMDAuMCwKICAgICAgIkwxMCI6MTAwLjAKICAgfSwKICAgIkFSIjp7CiAgICAgICJMNTAiOjEwMC4wLAogICAgICAiTDQwIjoxMDAuMCwKICAgICAgIkwzMCI6MTAwLjAsCiAgICAgICJMMjAiOjEwMC4wLAogICAgICAiTDEwIjoxMDAuMAogICB9LAogICAiUEUiOnsKICAgICAgIkw1MCI6MTAwLjAsCiAgICAgICJMNDAiOjEwMC4wLAogICAgICAiTDMwIjoxMDAuMCwKICAgICAgIkwyMCI6MTAwLjAsCiAgICAgICJMMTAiOjEwMC4wCiAgIH0sCiAgICJWRSI6ewogICAgICAiTDUwIjoxMDAuMCwKICAgICAgIkw0MCI6MTAwLjAsCiAgICAgICJMMzAiOjEwMC4wLAogICAgICAiTDIwIjoxMDAuMCwKICAgICAgIkwxMCI6MTAwLjAKICAgfQp9");
                ltvConfig = new JSONObject(decoded);
            }
            // Lookup uses the default locale's upper-cased country code; a locale without a
            // country, or a country missing from the table, leaves thresholds null and skips both
            // the daily checks and the daily value update.
            String country = Locale.getDefault().getCountry();
            String upperCase = country.toUpperCase(Locale.ROOT);
            JSONObject optJSONObject = ltvConfig.optJSONObject(upperCase);
            PaidValues thresholds;
            if (optJSONObject != null) {
                // optDouble gives NaN for a missing level, and a NaN threshold never satisfies the
                // comparisons below, so that level's event never fires.
                double optDouble = optJSONObject.optDouble("L50");
                double optDouble2 = optJSONObject.optDouble("L40");
                double optDouble3 = optJSONObject.optDouble("L30");
                double optDouble4 = optJSONObject.optDouble("L20");
                double optDouble5 = optJSONObject.optDouble("L10");
                thresholds = new PaidValues(optDouble, optDouble2, optDouble3, optDouble4, optDouble5);
            } else {
                thresholds = null;
            }
            if (thresholds != null) {
                AppPrefs prefs = AppPrefs.INSTANCE;
                double previousDailyValue = prefs.getDailyUacValue();
                double dailyValue = prefs.getDailyUacValue();
                // getValueMicros is in millionths of the currency unit, so 250000 micros adds 0.25
                // to the daily sum.
                double currentDailyValue = impression.getValueMicros() / 1E06 + dailyValue;
                double top50 = thresholds.firstValue;
                // An event fires only on the impression that moves the daily value from below a
                // threshold to at or above it. With a threshold of 1.0, a previous 0.9 plus 0.2
                // gives 1.1 and fires once; the next impression starts at 1.1 and fails the first
                // test. One large impression can cross, and fire, several levels at once.
                if (previousDailyValue < top50 && currentDailyValue >= top50) {
                    androidx.lifecycle.o.g(androidx.lifecycle.o.A, "AdLTV_OneDay_Top50Percent", 0, new FirstPaidValueBundleSetter(thresholds, impression), 2);
                }
                double top40 = thresholds.secondValue;
                if (previousDailyValue < top40 && currentDailyValue >= top40) {
                    androidx.lifecycle.o.g(androidx.lifecycle.o.A, "AdLTV_OneDay_Top40Percent", 0, new SecondPaidValueBundleSetter(thresholds, impression), 2);
                }
                double top30 = thresholds.thirdValue;
                if (previousDailyValue < top30 && currentDailyValue >= top30) {
                    androidx.lifecycle.o.g(androidx.lifecycle.o.A, "AdLTV_OneDay_Top30Percent", 0, new ThirdPaidValueBundleSetter(thresholds, impression), 2);
                }
                double top20 = thresholds.fourthValue;
                if (previousDailyValue < top20 && currentDailyValue >= top20) {
                    androidx.lifecycle.o.g(androidx.lifecycle.o.A, "AdLTV_OneDay_Top20Percent", 0, new FourthPaidValueBundleSetter(thresholds, impression), 2);
                }
                double top10 = thresholds.fifthValue;
                if (previousDailyValue < top10 && currentDailyValue >= top10) {
                    androidx.lifecycle.o.g(androidx.lifecycle.o.A, "AdLTV_OneDay_Top10Percent", 0, new FifthPaidValueBundleSetter(thresholds, impression), 2);
                }
                // The daily value is written under uac_daily_value only here, so for countries
                // without thresholds this method never advances it.
                prefs.getMmkv().encode("uac_daily_value", currentDailyValue);
            }
            AppPrefs prefs = AppPrefs.INSTANCE;
            // Independently of the daily logic, impression values accumulate under uac_total_value
            // until the sum reaches 0.01.
            double totalValue = prefs.getMmkv().decodeDouble("uac_total_value", 0.0);
            double currentTotalValue = impression.getValueMicros() / 1E06 + totalValue;
            // Four impressions of 3000 micros store 0.003, 0.006 and 0.009, and the fourth reaches
            // 0.012, which is reported in full. The stored sum is reset to 0 before reporting, so
            // a failure later in this branch does not report the same sum again.
            if (currentTotalValue >= 0.01) {
                prefs.getMmkv().encode("uac_total_value", 0.0);
                Context appContext = DeviceUtils.INSTANCE.getAppContext();
                RevenueTracker revenueTracker = new RevenueTracker(appContext, null, null);
                // new BigDecimal(double) keeps the exact binary value of the sum, so 0.012 arrives
                // as a long decimal expansion close to 0.012.
                BigDecimal bigDecimal = new BigDecimal(currentTotalValue);
                Currency currency = Currency.getInstance("USD");
                // The revenue call runs only when CrashGuard does not block the tracker, and any
                // throwable from it goes to CrashGuard.handleThrowable instead of escaping, so a
                // tracking failure never prevents the Total_Ads_Revenue_001 event below.
                if (!CrashGuard.isBlocked(revenueTracker)) {
                    try {
                        if (!CrashGuard.isBlocked(revenueTracker)) {
                            try {
                                AdTracker.ensureInitialized();
                                revenueTracker.trackRevenue(bigDecimal, currency, null, false);
                            } catch (Throwable e) {
                                CrashGuard.handleThrowable(e, revenueTracker);
                            }
                        }
                    } catch (Throwable e) {
                        CrashGuard.handleThrowable(e, revenueTracker);
                    }
                }
                androidx.lifecycle.o.g(androidx.lifecycle.o.A, "Total_Ads_Revenue_001", 0, new RevenueBundleSetter(currentTotalValue, impression), 2);
            } else {
                // Below 0.01 the new sum is only stored, to be carried into the next impression.
                prefs.getMmkv().encode("uac_total_value", currentTotalValue);
            }
        } catch (Throwable throwable) {
            // Anything thrown in the method, checked or not, is rethrown unchanged through
            // sneakyThrow; the throw keyword only gives the statement a result type, since
            // sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    public static ArrayList readOfflineSignals(SQLiteDatabase database) {
        ArrayList signals = new ArrayList<>();
        // Reads every row of offline_signal_contents in the database's own order, with no filter
        // and no sort.
        Cursor cursor = database.query("offline_signal_contents", new String[]{"serialized_proto_data"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // The column index is looked up again on each row; a missing column throws
            // IllegalArgumentException out of the method.
            byte[] data = cursor.getBlob(cursor.getColumnIndexOrThrow("serialized_proto_data"));
            try {
                signals.add(SignalProto.parseFrom(data));
            } catch (ProtoException e) {
                AdsLogger.error("Unable to deserialize proto from offline signals database:");
                AdsLogger.error(e.getMessage());
            }
        }
        cursor.close();
        return signals;
    }

    public static void saveOfflineSignal(SQLiteDatabase database, long timestamp, byte[] data) {
        // Works as an upsert keyed by timestamp: rows with the same timestamp receive the new
        // data, and a row is inserted only when none matched. Saving twice with timestamp 1000
        // leaves one row holding the second payload.
        ContentValues values = new ContentValues();
        values.put("timestamp", Long.valueOf(timestamp));
        values.put("serialized_proto_data", data);
        if (database.update("offline_signal_contents", values, "timestamp = ?", new String[]{String.valueOf(timestamp)}) == 0) {
            database.insert("offline_signal_contents", null, values);
        }
    }

    public static void incrementRequestStatistics(SQLiteDatabase database, boolean success, boolean completed) {
        // An uncompleted request bumps only total_requests; a completed one bumps
        // completed_requests, plus failed_requests when it did not succeed. A failed request
        // reported first as started and then as completed therefore adds 1 to each of the three
        // counters.
        if (!completed) {
            // An UPDATE changes nothing when the named row is absent, so the rows must first be
            // created, as insertStatistic does.
            database.execSQL(String.format("UPDATE offline_signal_statistics SET value = value+1 WHERE statistic_name = '%s'", "total_requests"));
            return;
        }
        database.execSQL(String.format("UPDATE offline_signal_statistics SET value = value+1 WHERE statistic_name = '%s'", "completed_requests"));
        if (!success) {
            database.execSQL(String.format("UPDATE offline_signal_statistics SET value = value+1 WHERE statistic_name = '%s'", "failed_requests"));
        }
    }

    public static void insertStatistic(SQLiteDatabase database, String statisticName, int value) {
        // Creates the named row starting at 0; the value argument does not reach the row.
        ContentValues values = new ContentValues();
        values.put("statistic_name", statisticName);
        values.put("value", (Integer) 0);
        database.insert("offline_signal_statistics", (String) null, values);
    }

    public static void resetStatistic(SQLiteDatabase database, String statisticName, int value) {
        ContentValues values = new ContentValues();
        // Sets the named row back to 0; the value argument is not used, and a missing row stays
        // missing.
        values.put("value", (Integer) 0);
        database.update("offline_signal_statistics", values, "statistic_name = ?", new String[]{statisticName});
    }

    public static int getStatisticValue(SQLiteDatabase database, int statisticType) {
        // Types map to rows as in queryStatistic: 0 failed_requests, 1 total_requests, 3 or any
        // other value completed_requests.
        int statisticValue = 0;
        // Type 2 names last_successful_request_time, a time read as a long by
        // getLastSuccessfulRequestTime, so this int reader returns 0 for it without touching the
        // database.
        if (statisticType == 2) {
            return 0;
        }
        Cursor queryStatistic = queryStatistic(database, statisticType);
        // With no matching row the counter reads as 0; with several, only the first is read.
        if (queryStatistic.getCount() > 0) {
            queryStatistic.moveToNext();
            statisticValue = queryStatistic.getInt(queryStatistic.getColumnIndexOrThrow("value"));
        }
        // The cursor comes from queryStatistic and is owned here, so it is closed before
        // returning.
        queryStatistic.close();
        return statisticValue;
    }

    public static Cursor queryStatistic(SQLiteDatabase database, int statisticType) {
        // The nested conditional picks the row: 0 failed_requests, 1 total_requests, 2
        // last_successful_request_time, anything else completed_requests. The caller owns the
        // returned cursor and must close it.
        return database.query("offline_signal_statistics", new String[]{"value"}, "statistic_name = ?", new String[]{statisticType != 0 ? statisticType != 1 ? statisticType != 2 ? "completed_requests" : "last_successful_request_time" : "total_requests" : "failed_requests"}, (String) null, (String) null, (String) null);
    }

    /**
     * Fills the hint only when the editor has none, taking it from the nearest ancestor of type
     * WithHint.
     */
    public static InputConnection setHintFromParent(InputConnection inputConnection, EditorInfo editorInfo, View view) {
        // The same connection object is returned in every case; a null connection, or an editor
        // that already has a hint, leaves editorInfo untouched.
        if (inputConnection == null || editorInfo.hintText != null) {
            return inputConnection;
        }
        // The walk ends at the first parent that is not a View, such as the view root, or at the
        // first ancestor with a hint, even when that hint is null.
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof androidx.appcompat.widget.WithHint) {
                editorInfo.hintText = ((androidx.appcompat.widget.WithHint) parent).getHint();
                return inputConnection;
            }
        }
        return inputConnection;
    }

    public static long getLastSuccessfulRequestTime(SQLiteDatabase database) {
        // Type 2 selects last_successful_request_time, read as a long because it holds a time; 0
        // when no row exists.
        Cursor queryStatistic = queryStatistic(database, 2);
        long lastSuccessfulRequestTime = 0L;
        if (queryStatistic.getCount() > 0) {
            queryStatistic.moveToNext();
            lastSuccessfulRequestTime = queryStatistic.getLong(queryStatistic.getColumnIndexOrThrow("value"));
        }
        queryStatistic.close();
        return lastSuccessfulRequestTime;
    }

    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    public static Object checkNotNull(Object reference, Object errorMessage) {
        // The message is built only on failure and through String.valueOf, so a null errorMessage
        // yields the text "null" rather than a second exception.
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    @Override
    public Object getDefaultValue() {
        // Resettable's default value is the cache held by AppContainer's default value, fetched
        // afresh on every call.
        return AppContainer.INSTANCE.getDefaultValue().getCache();
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        // Without hints the encoder uses the first error correction level, a 4-module margin and
        // ISO-8859-1 for byte mode.
        return encodeQrCode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) throws WriterException {
        return encodeQrCode(contents, format, width, height, hints);
    }

    public BitMatrix encodeQrCode(String contents, BarcodeFormat format, int width, int height, Map hints) throws WriterException {
        // Empty text, any format other than QR_CODE and negative sizes are rejected up front; a
        // size of 0 is accepted and yields the code's natural size plus margin.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got ".concat(String.valueOf(format)));
        }
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + "x" + height);
        }
        int margin;
        int errorCorrectionLevel;
        if (hints != null) {
            EncodeHintType encodeHintType = EncodeHintType.ERROR_CORRECTION;
            if (hints.containsKey(encodeHintType)) {
                // The level is stored as its ordinal plus one, so the default 1 means
                // ErrorCorrectionLevel.values()[0]; values()[errorCorrectionLevel - 1] further
                // down turns it back into the enum.
                errorCorrectionLevel = ErrorCorrectionLevel.valueOf(hints.get(encodeHintType).toString()).ordinal() + 1;
            } else {
                errorCorrectionLevel = 1;
            }
            EncodeHintType encodeHintType2 = EncodeHintType.MARGIN;
            if (hints.containsKey(encodeHintType2)) {
                // The margin hint is parsed from its string form, so a non-numeric value throws
                // NumberFormatException; the margin applies on every side.
                margin = Integer.parseInt(hints.get(encodeHintType2).toString());
            } else {
                margin = 4;
            }
        } else {
            errorCorrectionLevel = 1;
            margin = 4;
        }
        EncodeHintType encodeHintType3 = EncodeHintType.GS1_FORMAT;
        EncodeHintType encodeHintType4 = EncodeHintType.CHARACTER_SET;
        Mode byteMode = Mode.BYTE;
        boolean hasEncodingHint = hints != null && hints.containsKey(encodeHintType4);
        String encoding;
        if (hasEncodingHint) {
            encoding = hints.get(encodeHintType4).toString();
        } else {
            // Without a character-set hint, byte mode uses ISO-8859-1 and no ECI header is
            // written.
            encoding = "ISO-8859-1";
        }
        // Kanji mode applies only when the text is made of double-byte Shift_JIS characters
        boolean onlyDoubleByteKanji = false;
        if ("Shift_JIS".equals(encoding)) {
            try {
                // Kanji needs an even byte count and every even-indexed lead byte in 129..159 or
                // 224..235, the Shift_JIS double-byte lead ranges; the first single-byte character
                // lands on a lead position or makes the count odd, so mixed text falls back to
                // other modes.
                byte[] bytes = contents.getBytes("Shift_JIS");
                int length = bytes.length;
                if (length % 2 == 0) {
                    onlyDoubleByteKanji = true;
                    for (int i = 0; i < length; i += 2) {
                        int byte1 = bytes[i] & 0xff;
                        if ((byte1 < 129 || byte1 > 159) && (byte1 < 224 || byte1 > 235)) {
                            onlyDoubleByteKanji = false;
                            break;
                        }
                    }
                }
            } catch (UnsupportedEncodingException uee) {
                onlyDoubleByteKanji = false;
            }
        }
        Mode mode;
        if (onlyDoubleByteKanji) {
            mode = Mode.KANJI;
        } else {
            boolean hasNumeric = false;
            boolean hasAlphanumeric = false;
            mode = null;
            // Digits alone give numeric mode, any alphanumeric-table character among them gives
            // alphanumeric, and the first character outside both sets stops the scan and forces
            // byte mode; "12345", for example, is numeric.
            for (int i = 0; i < contents.length(); i++) {
                char charAt = contents.charAt(i);
                if (charAt >= '0' && charAt <= '9') {
                    hasNumeric = true;
                } else if (Encoder.getAlphanumericCode(charAt) != -1) {
                    hasAlphanumeric = true;
                } else {
                    mode = byteMode;
                    break;
                }
            }
            if (mode == null) {
                if (hasAlphanumeric) {
                    mode = Mode.ALPHANUMERIC;
                } else if (hasNumeric) {
                    mode = Mode.NUMERIC;
                } else {
                    mode = byteMode;
                }
            }
        }
        BitArray headerBits = new BitArray();
        // The ECI designator, mode bits 7 followed by the 8-bit charset value, is written only for
        // byte mode with an explicit charset hint that CharacterSetECI recognises; an unknown name
        // silently gets no ECI.
        if (mode == byteMode && hasEncodingHint) {
            CharacterSetECI eci = CharacterSetECI.getCharacterSetECIByName(encoding);
            if (eci != null) {
                headerBits.appendBits(7, 4);
                headerBits.appendBits(eci.getValue(), 8);
            }
        }
        boolean hasGs1Hint = hints != null && hints.containsKey(encodeHintType3);
        // A GS1 hint whose string form reads as true adds the 4-bit FNC1 first-position indicator
        // 5 ahead of the mode bits.
        if (hasGs1Hint && Boolean.valueOf(hints.get(encodeHintType3).toString())) {
            headerBits.appendBits(5, 4);
        }
        // The mode indicator closes the header; the character count is added later, once the
        // version that decides its width is known.
        headerBits.appendBits(mode.getBits(), 4);
        BitArray dataBits = new BitArray();
        // Mode ordinals: 1 numeric, 2 alphanumeric, 4 byte, 6 kanji
        switch (mode.ordinal()) {
            case 1: {
                int i = 0;
                int length = contents.length();
                while (i < length) {
                    // Digits go in groups of three as 10 bits, a trailing pair as 7 bits and a
                    // trailing single digit as 4 bits: "12345" becomes 123 in 10 bits then 45 in 7
                    // bits, 17 bits in all.
                    int num1 = contents.charAt(i) - '0';
                    if (i + 2 < length) {
                        dataBits.appendBits((num1 * 100) + ((contents.charAt(i + 1) - '0') * 10) + (contents.charAt(i + 2) - '0'), 10);
                        i += 3;
                    } else if (i + 1 < length) {
                        dataBits.appendBits((num1 * 10) + (contents.charAt(i + 1) - '0'), 7);
                        i += 2;
                    } else {
                        dataBits.appendBits(num1, 4);
                        i++;
                    }
                }
                break;
            }
            case 2: {
                int i2 = 0;
                int length = contents.length();
                while (i2 < length) {
                    // Pairs of codes c1, c2 are packed as c1 * 45 + c2 in 11 bits (the largest, 44
                    // * 45 + 44 = 2024, fits under 2048), a trailing single code takes 6 bits, and
                    // a character without a code raises WriterException.
                    int code1 = Encoder.getAlphanumericCode(contents.charAt(i2));
                    if (code1 == -1) {
                        throw new WriterException();
                    }
                    if (i2 + 1 < length) {
                        int code2 = Encoder.getAlphanumericCode(contents.charAt(i2 + 1));
                        if (code2 == -1) {
                            throw new WriterException();
                        }
                        dataBits.appendBits((code1 * 45) + code2, 11);
                        i2 += 2;
                    } else {
                        dataBits.appendBits(code1, 6);
                        i2++;
                    }
                }
                break;
            }
            case 4: {
                byte[] bytes;
                try {
                    // The text is re-encoded in the chosen charset; a charset the platform does
                    // not support becomes a WriterException.
                    bytes = contents.getBytes(encoding);
                } catch (UnsupportedEncodingException uee) {
                    throw new WriterException(uee);
                }
                for (byte b : bytes) {
                    // Only the low 8 bits of the sign-extended byte are written, so negative bytes
                    // come out as their unsigned pattern.
                    dataBits.appendBits(b, 8);
                }
                break;
            }
            case 6: {
                byte[] bytes;
                try {
                    bytes = contents.getBytes("Shift_JIS");
                } catch (UnsupportedEncodingException uee) {
                    throw new WriterException(uee);
                }
                int length = bytes.length;
                for (int i4 = 0; i4 < length; i4 += 2) {
                    // Each two-byte code has 0x8140 (33088) subtracted when in 0x8140..0x9FFC, or
                    // 0xC140 (49472) when in 0xE040..0xEBBF; the difference's high byte times 192
                    // plus its low byte gives 13 bits. For 0x935F: 0x935F - 0x8140 = 0x121F, and
                    // 18 * 192 + 31 = 3487.
                    int code = ((bytes[i4] & 0xff) << 8) | (bytes[i4 + 1] & 0xff);
                    int subtracted;
                    if (code >= 33088 && code <= 40956) {
                        subtracted = code - 33088;
                    } else if (code < 57408 || code > 60351) {
                        subtracted = -1;
                    } else {
                        subtracted = code - 49472;
                    }
                    if (subtracted == -1) {
                        throw new WriterException("Invalid byte sequence");
                    }
                    dataBits.appendBits((subtracted >> 8) * 192 + (subtracted & 0xff), 13);
                }
                break;
            }
            default:
                throw new WriterException("Invalid mode: ".concat(String.valueOf(mode)));
        }
        Version version;
        if (hints != null && hints.containsKey(EncodeHintType.QR_VERSION)) {
            // A requested version is used as given, and the call fails when header, count field
            // and data exceed its capacity at this level.
            version = Version.getVersionForNumber(Integer.parseInt(hints.get(EncodeHintType.QR_VERSION).toString()));
            int headerSize = headerBits.getSize();
            if (!Encoder.willFit(mode.getCharacterCountBits(version) + headerSize + dataBits.getSize(), version, errorCorrectionLevel)) {
                throw new WriterException("Data too big for requested version");
            }
        } else {
            // Without a version hint the version is chosen twice: the count field's width depends
            // on the version, so a first pass sizes it for version 1 and a second re-estimates
            // with the width of the version that pass suggested.
            Version provisionalVersion = Version.getVersionForNumber(1);
            int headerSize = headerBits.getSize();
            Version estimatedVersion = Encoder.recommendVersion(mode.getCharacterCountBits(provisionalVersion) + headerSize + dataBits.getSize(), errorCorrectionLevel);
            int headerSize2 = headerBits.getSize();
            version = Encoder.recommendVersion(mode.getCharacterCountBits(estimatedVersion) + headerSize2 + dataBits.getSize(), errorCorrectionLevel);
        }
        BitArray headerAndDataBits = new BitArray();
        headerAndDataBits.appendBitArray(headerBits);
        // The count field holds bytes in byte mode and characters otherwise, and must fit its
        // width: an 8-bit field gives 1 << 8 = 256, so at most 255.
        int numLetters = mode == byteMode ? dataBits.getSizeInBytes() : contents.length();
        int countBits = mode.getCharacterCountBits(version);
        int countLimit = 1 << countBits;
        if (numLetters >= countLimit) {
            throw new WriterException(numLetters + " is bigger than " + (countLimit - 1));
        }
        headerAndDataBits.appendBits(numLetters, countBits);
        headerAndDataBits.appendBitArray(dataBits);
        Version.ECBlocks ecBlocks = version.getECBlocksForLevel(ErrorCorrectionLevel.values()[errorCorrectionLevel - 1]);
        int totalCodewords = version.getTotalCodewords();
        int ecCodewordsPerBlock = ecBlocks.getECCodewordsPerBlock();
        // Data capacity is total codewords minus the EC codewords of every block at this level,
        // and availableBits is that in bits for the fit test.
        int numDataBytes = totalCodewords - ecBlocks.getNumBlocks() * ecCodewordsPerBlock;
        int availableBits = numDataBytes << 3;
        if (headerAndDataBits.getSize() > availableBits) {
            throw new WriterException("data bits cannot fit in the QR Code" + headerAndDataBits.getSize() + " > " + availableBits);
        }
        // A terminator of up to four zero bits is added, fewer when capacity runs out first.
        for (int i5 = 0; i5 < 4 && headerAndDataBits.getSize() < availableBits; i5++) {
            headerAndDataBits.appendBit(false);
        }
        // Zeros then fill the current byte; a stream already on a byte boundary gets none.
        int numBitsInLastByte = headerAndDataBits.getSize() & 7;
        if (numBitsInLastByte > 0) {
            while (numBitsInLastByte < 8) {
                headerAndDataBits.appendBit(false);
                numBitsInLastByte++;
            }
        }
        // Remaining data bytes are filled with alternating pad bytes 236 and 17: with 19 data
        // bytes, 100 data bits plus the 4-bit terminator make 104 bits, 13 bytes, so 236, 17, 236,
        // 17, 236, 17 bring it to 152 bits.
        int numPaddingBytes = numDataBytes - headerAndDataBits.getSizeInBytes();
        int i6 = 0;
        while (i6 < numPaddingBytes) {
            headerAndDataBits.appendBits((i6 & 1) == 0 ? 236 : 17, 8);
            i6++;
        }
        // Padding must land exactly on capacity; this and the byte-count test below turn any
        // mismatch into a WriterException instead of a malformed symbol.
        if (headerAndDataBits.getSize() != availableBits) {
            throw new WriterException("Bits size does not equal capacity");
        }
        int numTotalBytes = version.getTotalCodewords();
        int numRsBlocks = ecBlocks.getNumBlocks();
        if (headerAndDataBits.getSizeInBytes() != numDataBytes) {
            throw new WriterException("Number of bits and data bytes does not match");
        }
        ArrayList<DataBlock> blocks = new ArrayList<>(numRsBlocks);
        int dataBytesOffset = 0;
        int maxNumDataBytes = 0;
        int maxNumEcBytes = 0;
        // Blocks come in two groups that differ by one data byte but share the EC byte count. With
        // 134 total bytes, 86 data bytes and 4 blocks, group 2 has 134 % 4 = 2 blocks; group 1
        // blocks hold 21 data and 12 EC bytes, group 2 blocks 22 and 12, and 2 * 33 + 2 * 34 =
        // 134.
        for (int blockId = 0; blockId < numRsBlocks; blockId++) {
            int[] numDataBytesInBlock = new int[1];
            int[] numEcBytesInBlock = new int[1];
            if (blockId >= numRsBlocks) {
                throw new WriterException("Block ID too large");
            }
            int numRsBlocksInGroup2 = numTotalBytes % numRsBlocks;
            int numRsBlocksInGroup1 = numRsBlocks - numRsBlocksInGroup2;
            int numTotalBytesInGroup1 = numTotalBytes / numRsBlocks;
            int numDataBytesInGroup1 = numDataBytes / numRsBlocks;
            int numDataBytesInGroup2 = numDataBytesInGroup1 + 1;
            int numEcBytesInGroup1 = numTotalBytesInGroup1 - numDataBytesInGroup1;
            int numEcBytesInGroup2 = numTotalBytesInGroup1 + 1 - numDataBytesInGroup2;
            if (numEcBytesInGroup1 != numEcBytesInGroup2) {
                throw new WriterException("EC bytes mismatch");
            }
            if (numRsBlocks != numRsBlocksInGroup1 + numRsBlocksInGroup2) {
                throw new WriterException("RS blocks mismatch");
            }
            if (numTotalBytes != (numDataBytesInGroup2 + numEcBytesInGroup2) * numRsBlocksInGroup2 + (numDataBytesInGroup1 + numEcBytesInGroup1) * numRsBlocksInGroup1) {
                throw new WriterException("Total bytes mismatch");
            }
            // The first numRsBlocksInGroup1 block ids take the shorter size, so the longer blocks
            // always come last.
            if (blockId < numRsBlocksInGroup1) {
                numDataBytesInBlock[0] = numDataBytesInGroup1;
                numEcBytesInBlock[0] = numEcBytesInGroup1;
            } else {
                numDataBytesInBlock[0] = numDataBytesInGroup2;
                numEcBytesInBlock[0] = numEcBytesInGroup2;
            }
            int size = numDataBytesInBlock[0];
            byte[] dataBytes = new byte[size];
            // The block's data bytes are cut from the padded bit stream in order, most significant
            // bit first, starting where the previous block ended.
            int bitsOffset = dataBytesOffset << 3;
            for (int x = 0; x < size; x++) {
                int byteValue = 0;
                for (int bit = 0; bit < 8; bit++) {
                    if (headerAndDataBits.get(bitsOffset)) {
                        byteValue |= 1 << (7 - bit);
                    }
                    bitsOffset++;
                }
                dataBytes[x + 0] = (byte) byteValue;
            }
            int numEcBytes = numEcBytesInBlock[0];
            int[] toEncode = new int[size + numEcBytes];
            for (int n = 0; n < size; n++) {
                toEncode[n] = dataBytes[n] & 0xff;
            }
            // The Reed-Solomon encoder works in place over the QR field GF(256): it reads the data
            // in the first size slots and writes numEcBytes check bytes into the zero slots after
            // them.
            new ReedSolomonEncoder(GenericGF.QR_CODE_FIELD_256).encode(toEncode, numEcBytes);
            byte[] ecBytes = new byte[numEcBytes];
            for (int i10 = 0; i10 < numEcBytes; i10++) {
                ecBytes[i10] = (byte) toEncode[size + i10];
            }
            blocks.add(new DataBlock(dataBytes, ecBytes));
            // The maxima set how many rounds the interleaving loops below need to cover the
            // longest block.
            maxNumDataBytes = Math.max(maxNumDataBytes, size);
            maxNumEcBytes = Math.max(maxNumEcBytes, numEcBytes);
            dataBytesOffset += numDataBytesInBlock[0];
        }
        if (numDataBytes != dataBytesOffset) {
            throw new WriterException("Data bytes does not match offset");
        }
        // Interleaving takes byte 0 of every block, then byte 1 of every block and so on, skipping
        // shorter blocks once they run out; all EC bytes then follow in the same column order.
        BitArray result = new BitArray();
        for (int i = 0; i < maxNumDataBytes; i++) {
            for (DataBlock block : blocks) {
                byte[] dataBytes = block.dataBytes;
                if (i < dataBytes.length) {
                    result.appendBits(dataBytes[i], 8);
                }
            }
        }
        for (int i = 0; i < maxNumEcBytes; i++) {
            for (DataBlock block : blocks) {
                byte[] ecBytes = block.ecBytes;
                if (i < ecBytes.length) {
                    result.appendBits(ecBytes[i], 8);
                }
            }
        }
        if (numTotalBytes != result.getSizeInBytes()) {
            throw new WriterException("Interleaving error: " + numTotalBytes + " and " + result.getSizeInBytes() + " differ.");
        }
        // Side length in modules: version 1 gives 21, and each later version adds 4.
        int dimension = version.getVersionNumber() * 4 + 17;
        ByteMatrix matrix = new ByteMatrix(dimension, dimension);
        int minPenalty = Integer.MAX_VALUE;
        int bestMaskPattern = -1;
        // Pick the mask pattern with the lowest penalty score
        for (int maskPattern = 0; maskPattern < 8; maskPattern++) {
            // Each of the eight candidates rebuilds the same matrix in place with its mask, so
            // after the loop the matrix holds the last candidate, which is why the winner is built
            // again afterwards.
            MatrixBuilder.buildMatrix(result, errorCorrectionLevel, version, maskPattern, matrix);
            // Rule 1 comes from MaskScorer, called once with each boolean value; rules 2 to 4 are
            // computed inline below.
            int horizontalPenalty = MaskScorer.penaltyRule1(matrix, true);
            int penalty = MaskScorer.penaltyRule1(matrix, false) + horizontalPenalty;
            // 2x2 blocks of the same color
            byte[][] rows = matrix.getArray();
            int matrixWidth = matrix.getWidth();
            int matrixHeight = matrix.getHeight();
            int sameColorBlocks = 0;
            for (int y = 0; y < matrixHeight - 1; y++) {
                byte[] row = rows[y];
                for (int x = 0; x < matrixWidth - 1; x++) {
                    byte value = row[x];
                    // Overlapping 2x2 squares all count, each adding 3: a 3x3 area of one color
                    // holds four such squares and adds 12.
                    if (value == row[x + 1] && value == rows[y + 1][x] && value == rows[y + 1][x + 1]) {
                        sameColorBlocks++;
                    }
                }
            }
            penalty = sameColorBlocks * 3 + penalty;
            // Finder-like 1:1:3:1:1 patterns next to white space
            byte[][] rows2 = matrix.getArray();
            int matrixWidth2 = matrix.getWidth();
            int matrixHeight2 = matrix.getHeight();
            int finderPatterns = 0;
            for (int y = 0; y < matrixHeight2; y++) {
                for (int x = 0; x < matrixWidth2; x++) {
                    byte[] row = rows2[y];
                    // The dark, light, dark, dark, dark, light, dark run counts only with white
                    // cells on at least one side, tested by MaskScorer over the four cells before
                    // or after it; each match, across or down, adds 40.
                    if (x + 6 < matrixWidth2 && (row[x] == 1 && row[x + 1] == 0 && row[x + 2] == 1 && row[x + 3] == 1
                            && row[x + 4] == 1 && row[x + 5] == 0 && row[x + 6] == 1
                            && (MaskScorer.isWhiteHorizontal(row, x - 4, x) || MaskScorer.isWhiteHorizontal(row, x + 7, x + 11)))) {
                        finderPatterns++;
                    }
                    if (y + 6 < matrixHeight2 && rows2[y][x] == 1 && rows2[y + 1][x] == 0 && rows2[y + 2][x] == 1
                            && rows2[y + 3][x] == 1 && rows2[y + 4][x] == 1 && rows2[y + 5][x] == 0
                            && rows2[y + 6][x] == 1
                            && (MaskScorer.isWhiteVertical(rows2, x, y - 4, y) || MaskScorer.isWhiteVertical(rows2, x, y + 7, y + 11))) {
                        finderPatterns++;
                    }
                }
            }
            penalty = finderPatterns * 40 + penalty;
            // Balance of dark and light cells
            byte[][] rows3 = matrix.getArray();
            int matrixWidth3 = matrix.getWidth();
            int matrixHeight3 = matrix.getHeight();
            int numDarkCells = 0;
            for (int y = 0; y < matrixHeight3; y++) {
                byte[] row = rows3[y];
                for (int x = 0; x < matrixWidth3; x++) {
                    if (row[x] == 1) {
                        numDarkCells++;
                    }
                }
            }
            int numTotalCells = matrix.getHeight() * matrix.getWidth();
            // The dark share is scored in 5% steps away from half, 10 points per step: a 21x21
            // matrix of 441 cells with 260 dark gives |520 - 441| * 10 / 441 = 1 by integer
            // division, so 10 points.
            int totalPenalty = Math.abs((numDarkCells << 1) - numTotalCells) * 10 / numTotalCells * 10 + penalty;
            // Only a strictly lower penalty replaces the best, so among equal penalties the lowest
            // mask number is kept.
            if (totalPenalty < minPenalty) {
                minPenalty = totalPenalty;
                bestMaskPattern = maskPattern;
            }
        }
        MatrixBuilder.buildMatrix(result, errorCorrectionLevel, version, bestMaskPattern, matrix);
        int inputWidth = matrix.getWidth();
        int inputHeight = matrix.getHeight();
        // The margin is added on both sides. A 21-module code with margin 4 is 29 modules wide; at
        // a requested width of 200, multiple is 200 / 29 = 6, the code takes 126 pixels and
        // leftPadding is (200 - 126) / 2 = 37.
        int quietZone = margin << 1;
        int codeWidth = inputWidth + quietZone;
        int codeHeight = quietZone + inputHeight;
        // Requested sizes below code plus margin are raised to it, so modules are never smaller
        // than one pixel, and taking the smaller ratio keeps them square; the leftover pixels
        // widen the quiet zone.
        int outputWidth = Math.max(width, codeWidth);
        int outputHeight = Math.max(height, codeHeight);
        int multiple = Math.min(outputWidth / codeWidth, outputHeight / codeHeight);
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        int inputY = 0;
        int outputY = topPadding;
        while (inputY < inputHeight) {
            int inputX = 0;
            int outputX = leftPadding;
            while (inputX < inputWidth) {
                // Each dark module becomes a multiple-by-multiple square; light modules and
                // padding stay unset.
                if (matrix.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
                inputX++;
                outputX += multiple;
            }
            inputY++;
            outputY += multiple;
        }
        return output;
    }

    public static int checkNonNegative(int n) {
        // Zero passes; the value is returned unchanged so the test can sit inline in an
        // expression.
        if (n < 0) {
            throw new IllegalArgumentException();
        }
        return n;
    }

    public static void checkArgument(boolean expression, Object msg) {
        // String.valueOf turns a null message into the text "null".
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(msg));
        }
    }

    // Adds an empty animator spanning the longest child so the set lasts at least that long
    public static void playAnimatorsTogether(AnimatorSet animatorSet, List list) {
        // Each child ends at its start delay plus duration: 300 ms after a 100 ms delay and 250 ms
        // with no delay give 400 ms. An empty list still gets a 0 ms placeholder.
        int size = list.size();
        long totalDuration = 0L;
        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) list.get(i);
            long startDelay = animator.getStartDelay();
            totalDuration = Math.max(totalDuration, animator.getDuration() + startDelay);
        }
        // ValueAnimator.ofInt(0, 0) changes no value; it only gives the set a member lasting as
        // long as the latest child end.
        Animator placeholderAnimator = ValueAnimator.ofInt(0, 0);
        placeholderAnimator.setDuration(totalDuration);
        // The placeholder is inserted into the caller's own list at index 0, so the list must be
        // mutable and the caller sees it afterwards.
        list.add(0, placeholderAnimator);
        animatorSet.playTogether(list);
    }

    public static int checkNonNegative(int n, String msg) {
        if (n < 0) {
            throw new IllegalArgumentException(msg);
        }
        return n;
    }

    // Waits for the result and restores the interrupt flag if an interrupt was swallowed
    public static Object getUninterruptibly(Future future) throws ExecutionException {
        // Interrupts during the wait are remembered and the wait resumes, so the call ends only
        // with the future's result or its failure.
        boolean isInterrupted = false;
        while (true) {
            Object result;
            try {
                result = future.get();
            } catch (InterruptedException ignored) {
                isInterrupted = true;
                continue;
            } catch (Throwable e) {
                // ExecutionException, CancellationException and any unchecked error propagate only
                // after the interrupt flag has been restored.
                if (isInterrupted) {
                    Thread.currentThread().interrupt();
                }
                throw e;
            }
            if (isInterrupted) {
                Thread.currentThread().interrupt();
            }
            return result;
        }
    }

    public static String getCustomTabsPackage(Context context) {
        // A non-null cached answer returns at once; a null answer is recomputed on each call,
        // because null also marks not yet computed.
        if (cachedBrowserPackage != null) {
            return cachedBrowserPackage;
        }
        PackageManager pm = context.getPackageManager();
        // The example http link stands for any web page; it is used only to ask which activity
        // opens web links by default and which activities can open them at all.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com"));
        ResolveInfo defaultApp = pm.resolveActivity(intent, 0);
        String defaultPackage = null;
        if (defaultApp != null) {
            defaultPackage = defaultApp.activityInfo.packageName;
        }
        List<ResolveInfo> browsers = pm.queryIntentActivities(intent, 0);
        ArrayList<String> packagesSupportingCustomTabs = new ArrayList<>();
        for (ResolveInfo info : browsers) {
            Intent serviceIntent = new Intent();
            // A browser counts only if its package also provides a service for the Custom Tabs
            // service action.
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
            serviceIntent.setPackage(info.activityInfo.packageName);
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName);
            }
        }
        // No supporting browser leaves null and a single one is taken as is; only with several
        // does the default-browser test run.
        if (packagesSupportingCustomTabs.isEmpty()) {
            cachedBrowserPackage = null;
        } else if (packagesSupportingCustomTabs.size() == 1) {
            cachedBrowserPackage = packagesSupportingCustomTabs.get(0);
        } else {
            boolean useDefaultBrowser = false;
            if (!TextUtils.isEmpty(defaultPackage)) {
                // A handler filtering on data authority and path is not treated as a plain browser
                boolean hasSpecializedHandler = false;
                try {
                    List<ResolveInfo> handlers = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
                    if (handlers != null && handlers.size() != 0) {
                        for (ResolveInfo resolveInfo : handlers) {
                            IntentFilter filter = resolveInfo.filter;
                            // If any handler of the link has a filter naming both data authorities
                            // and data paths, the default package is no longer preferred.
                            if (filter != null && filter.countDataAuthorities() != 0 && filter.countDataPaths() != 0
                                    && resolveInfo.activityInfo != null) {
                                hasSpecializedHandler = true;
                                break;
                            }
                        }
                    }
                } catch (RuntimeException e) {
                }
                // Without such a handler, the default package is used when it is among the
                // supporting browsers.
                if (!hasSpecializedHandler) {
                    Iterator<String> iter = packagesSupportingCustomTabs.iterator();
                    while (iter.hasNext()) {
                        String packageName = iter.next();
                        if (packageName.equals(defaultPackage)) {
                            useDefaultBrowser = true;
                            break;
                        }
                    }
                }
            }
            // Otherwise a fixed list of four package names is tried in order; when none is present
            // the cache stays null and so does the result.
            if (useDefaultBrowser) {
                cachedBrowserPackage = defaultPackage;
            } else if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
                cachedBrowserPackage = "com.android.chrome";
            } else if (packagesSupportingCustomTabs.contains("com.chrome.beta")) {
                cachedBrowserPackage = "com.chrome.beta";
            } else if (packagesSupportingCustomTabs.contains("com.chrome.dev")) {
                cachedBrowserPackage = "com.chrome.dev";
            } else if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
                cachedBrowserPackage = "com.google.android.apps.chrome";
            }
        }
        return cachedBrowserPackage;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable, checked or not, leaves
        // the method neither declared nor wrapped, and the RuntimeException return value is never
        // produced.
        throw (T) thrown;
    }
}
