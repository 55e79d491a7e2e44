/*
 * Drives the main screen's keypad and reads the amounts in the currency list to check conversion,
 * expression entry, the operator long presses, input limits and the divide key's icon. Each test
 * starts from Device.fresh() and a newly built MainActivity. press clicks key views in order, and
 * text reads a view from the row at an adapter position, where row 0 is the input row holding the
 * typed expression.
 */
package com.zalredex.exchangerate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The tall screen qualifier gives the layout manager room to place every row, since
 * findViewByPosition gives no view for a row it has not laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class KeypadTest {
    private MainActivity main;

    @Before
    public void setUp() {
        Device.fresh();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void press(int... ids) {
        for (int id : ids) {
            main.findViewById(id).performClick();
        }
    }

    private String text(int position, int id) {
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.recycler_view);
        View row = rows.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Checks only as many leading rows as amounts are given, so assertAmounts("116") checks the
     * input row alone.
     */
    private void assertAmounts(String... amounts) {
        for (int i = 0; i < amounts.length; i++) {
            assertEquals(amounts[i], text(i, R.id.input_amount));
        }
    }

    @Test
    public void keysConvertEveryRow() {
        press(R.id.button_1_layout, R.id.button_2_layout, R.id.button_3_layout);
        // Each other row shows the amount times its rate. The text_value hints give the value of
        // 100 in the input currency, so 123 yields about 1.23 × 14.08 ≈ 17.32 and 1.23 × 110 =
        // 135.3.
        assertAmounts("123", "17.32", "135.3", "15.94", "2,719.86");
        String[] hints = {"100", "14.08", "110", "12.96", "2,211.27"};
        for (int i = 0; i < 5; i++) {
            assertEquals(hints[i], text(i, R.id.text_value));
        }

        press(R.id.btn_point, R.id.button_5_layout, R.id.btn_separate_plus, R.id.btn_point, R.id.button_5_layout);
        assertEquals("123.5＋0.5", text(0, R.id.input_code));
        assertAmounts("124", "17.46");
        // Multiplication binds before subtraction: 123.5 + 0.5 − 4 × 2 = 124 − 8 = 116.
        press(R.id.btn_separate_subtract, R.id.button_4_layout, R.id.btn_separate_times, R.id.button_2_layout);
        assertEquals("123.5＋0.5－4×2", text(0, R.id.input_code));
        assertAmounts("116", "16.34");
        // A long press on divide wraps the whole expression in parentheses and appends a times
        // sign. Pressing divide next replaces that trailing sign, giving 116 ÷ 8 = 14.5.
        main.findViewById(R.id.btn_separate_div).performLongClick();
        assertEquals("(123.5＋0.5－4×2)×", text(0, R.id.input_code));
        press(R.id.btn_separate_div, R.id.button_8_layout);
        assertEquals("(123.5＋0.5－4×2)÷8", text(0, R.id.input_code));
        assertAmounts("14.5", "2.04");
        // Deleting the 8 leaves a trailing divide sign that the evaluation ignores, so the input
        // row shows 116 again. The next delete removes the sign together with the parentheses.
        press(R.id.btn_delete);
        assertAmounts("116");
        press(R.id.btn_delete);
        assertEquals("123.5＋0.5－4×2", text(0, R.id.input_code));

        // A long press on subtract clears every row, and the test expects them to stay empty after
        // 7 and percent as well.
        main.findViewById(R.id.btn_separate_subtract).performLongClick();
        assertAmounts("", "", "", "", "");
        press(R.id.button_7_layout, R.id.btn_separate_percent);
        assertAmounts("", "", "", "", "");
    }

    @Test
    @Config(qualifiers = "+de")
    public void commaDecimalLocaleKeepsThePointKey() {
        // Under a German locale, 1234.5 is still shown with a comma grouping separator and a point
        // decimal.
        press(R.id.button_1_layout, R.id.button_2_layout, R.id.button_3_layout, R.id.button_4_layout,
                R.id.btn_point, R.id.button_5_layout);
        assertAmounts("1,234.5", "173.87");
    }

    @Test
    public void refusedKeysShakeTheField() {
        View field = main.findViewById(R.id.recycler_view).findViewById(R.id.input_amount);
        // 1.2345 has reached four decimals, so a fifth decimal digit and a second point are both
        // refused.
        press(R.id.button_1_layout, R.id.btn_point, R.id.button_2_layout, R.id.button_3_layout,
                R.id.button_4_layout, R.id.button_5_layout);
        for (int refused : new int[]{R.id.button_6_layout, R.id.btn_point}) {
            // Clearing first means that a non-null animation afterwards can only come from the
            // refused press.
            field.clearAnimation();
            press(refused);
            assertEquals("1.2345", text(0, R.id.input_amount));
            assertNotNull(field.getAnimation());
        }
        // After percent, thirteen nines are accepted and a fourteenth is refused, so the field
        // holds at most 13 whole digits.
        press(R.id.btn_separate_percent);
        for (int i = 0; i < 13; i++) {
            press(R.id.button_9_layout);
        }
        field.clearAnimation();
        press(R.id.button_9_layout);
        assertEquals("9,999,999,999,999", text(0, R.id.input_amount));
        assertNotNull(field.getAnimation());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void svgKeyIconFillsItsBox() {
        View icon = main.findViewById(R.id.btn_separate_div_icon);
        Bitmap bitmap = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(bitmap));
        // The bar of the divide glyph spans 4 to 20 of its 24 units, at half height.
        assertNotEquals(0, Color.alpha(bitmap.getPixel(icon.getWidth() * 3 / 4, icon.getHeight() / 2)));
    }
}
