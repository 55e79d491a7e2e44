/*
 * Produces a w-by-h Drawable of one icon with one colour swapped; the ImageView overload only
 * installs that result. The resource type picks the path. A raw resource is read as SVG text, the
 * colour is replaced in that text in #rrggbb form, and AndroidSVG renders it to a Picture. Any
 * other drawable is drawn into an ARGB bitmap whose pixels are rewritten one by one. Both paths
 * ignore the alpha of fromColor and toColor.
 */
package com.zalredex.exchangerate.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Renders an icon resource at w x h with fromColor replaced by toColor. A raw resource is an SVG
 * and gives a PictureDrawable; any other drawable is drawn into a bitmap. Equal colours replace
 * nothing.
 */
public class DrawableTinter {

    public static void tint(Context context, ImageView view, int resId, int fromColor, int toColor, int w, int h) {
        view.setImageDrawable(tint(context, resId, fromColor, toColor, w, h));
    }

    public static Drawable tint(Context context, int resId, int fromColor, int toColor, int w, int h) {
        Resources res = context.getResources();
        if ("raw".equals(res.getResourceTypeName(resId))) {
            InputStream in = res.openRawResource(resId);
            // The \A delimiter makes the whole stream a single token, read as UTF-8.
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            try {
                in.close();
                if (fromColor != toColor) {
                    // (?i) lets both #3366cc and #3366CC match; only the six-digit form is
                    // replaced.
                    text = text.replaceAll("(?i)" + hex(fromColor), hex(toColor));
                }
                // The document takes the asked size, so its viewBox is scaled to fill w x h.
                SVG svg = SVG.getFromString(text);
                svg.setDocumentWidth(w);
                svg.setDocumentHeight(h);
                return new PictureDrawable(svg.renderToPicture(w, h));
            } catch (IOException | SVGParseException e) {
                // A failed close or an unparsable SVG is rethrown as Resources.NotFoundException
                // with the cause's message.
                throw new Resources.NotFoundException(e.getMessage());
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Drawable source = res.getDrawable(resId);
        // The bounds stretch the drawable over the whole bitmap before its pixels are read.
        source.setBounds(0, 0, w, h);
        source.draw(new Canvas(bitmap));
        if (fromColor != toColor) {
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int i = 0; i < pixels.length; i++) {
                // Only the colour is compared; the pixel keeps its own alpha.
                if ((pixels[i] & 0xFFFFFF) == (fromColor & 0xFFFFFF) && pixels[i] != 0) {
                    // With fromColor 0xFF000000 and toColor 0xFFFF0000, pixel 0x80000000 becomes
                    // 0x80FF0000, while pixel 0 (fully transparent) is skipped, so empty areas
                    // stay empty.
                    pixels[i] = (pixels[i] & 0xFF000000) | (toColor & 0xFFFFFF);
                }
            }
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        }
        return new BitmapDrawable(res, bitmap);
    }

    private static String hex(int color) {
        // Drops alpha and pads to six digits: 0xFF0000FF gives "#0000ff".
        return String.format("#%06x", color & 0xFFFFFF);
    }
}
