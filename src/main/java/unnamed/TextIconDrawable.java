/*
 * Paints a single-line label with an optional start icon before the text and an optional end icon
 * after it. These sit over either a full-size image or a rounded background that can carry a
 * linear gradient. Settings live in public fields. The fluent setters update those fields and the
 * two Paints, then return the drawable, while the static setX(receiver, ..., mask, marker) forms
 * first discard each argument whose mask bit is set and then delegate. draw lays items out left to
 * right from startPadding, and getIntrinsicWidth and getIntrinsicHeight add up the same sizes so a
 * host can size the drawable before drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class TextIconDrawable extends Drawable {

    public final @NonNull2 Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final @NonNull2 Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public @NonNull2 String text;
    /**
     * Colors are ARGB ints: text starts opaque black and backgroundColor starts opaque white.
     */
    public int textColor = 0xff000000;
    public float textSize;
    public @Nullable2 Drawable imageDrawable;
    public int imageWidth;
    public int imageHeight;

    // 起始图标和结束图标为可选项，如果未设置，则不显示
    public @Nullable2 Drawable startIcon;
    public @Nullable2 Drawable endIcon;
    public int startIconWidth;
    public int startIconHeight;
    public int endIconWidth;
    public int endIconHeight;
    public boolean textBold;
    public @Nullable2
    Typeface typeface;

    public float cornerRadius;
    /**
     * Only startPadding shifts the row in draw; the other three paddings only enlarge
     * getIntrinsicWidth or getIntrinsicHeight.
     */
    public int startPadding;
    public int topPadding;
    public int endPadding;
    public int bottomPadding;
    public int backgroundColor = 0xffffffff;
    /**
     * Gap between the start icon and the text, set through setStartIcon's margin; endIconMargin is
     * the gap between the text and the end icon.
     */
    public int textMargin;
    public int endIconMargin;
    public @NonNull2 GradientDrawable.Orientation gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
    public @Nullable2 int[] gradientColors;

    public TextIconDrawable() {
        // The paints are configured here from the defaults; writing textColor, textSize, textBold
        // or typeface directly later does not reach textPaint, while setText does.
        this.textSize = Dimens.dp(16f);
        this.text = "";
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        if (textBold) {
            textPaint.setFakeBoldText(true);
        }
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);// 设置填充样式
    }

    // 创建一个渐变的线性 Shader
    public final LinearGradient createGradient() {
        // With no colors there is no shader, so draw keeps the plain backgroundColor fill.
        if (gradientColors == null) {
            return null;
        }
        Rect bounds = getBounds();
        float x1 = bounds.left * 1f;
        float y1 = bounds.top * 1f;
        float x2 = bounds.right * 1f;
        float y2 = bounds.bottom * 1f;
        // Endpoints follow the drawable's bounds. Horizontal and vertical cases hold one
        // coordinate fixed so the gradient runs along one axis, and TL_BR falls to default,
        // keeping the initial top-left to bottom-right diagonal.
        switch (gradientOrientation) {
            case LEFT_RIGHT:
                x1 = bounds.left * 1f;
                y1 = bounds.top * 1f;
                x2 = bounds.right * 1f;
                y2 = bounds.top;
                break;
            case RIGHT_LEFT:
                x1 = bounds.right * 1f;
                y1 = bounds.top * 1f;
                x2 = bounds.left * 1f;
                y2 = bounds.top;
                break;
            case TOP_BOTTOM:
                x1 = bounds.left;
                y1 = bounds.top * 1f;
                x2 = bounds.left;
                y2 = bounds.bottom * 1f;
                break;
            case BOTTOM_TOP:
                x1 = bounds.left;
                y1 = bounds.bottom * 1f;
                x2 = bounds.left;
                y2 = bounds.top * 1f;
                break;
            case TR_BL:
                x1 = bounds.right * 1f;
                y1 = bounds.top * 1f;
                x2 = bounds.left * 1f;
                y2 = bounds.bottom * 1f;
                break;
            case BR_TL:
                x1 = bounds.right * 1f;
                y1 = bounds.bottom * 1f;
                x2 = bounds.left * 1f;
                y2 = bounds.top * 1f;
                break;
            case BL_TR:
                x1 = bounds.left;
                y1 = bounds.bottom * 1f;
                x2 = bounds.right * 1f;
                y2 = bounds.top * 1f;
                break;
            default:
                break;
        }
        // Null positions spread the colors evenly, and CLAMP repeats the end colors past the
        // endpoints.
        return new LinearGradient(x1, y1, x2, y2, gradientColors, null, Shader.TileMode.CLAMP);
    }

    /**
     * 获取文本的边界矩形
     *
     * @return 文本边界矩形
     */
    public final Rect measureText() {
        // Tight glyph bounds from textPaint, so the height varies with the characters, e.g.
        // descenders; empty text gives an empty rect.
        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        return textBounds;
    }

    public static TextIconDrawable setBackground(TextIconDrawable receiver, Integer backgroundColor, Float cornerRadius, int[] gradientColors, GradientDrawable.Orientation orientation, int mask, Object marker) {
        // Bits 1, 2, 4 and 8 discard backgroundColor, cornerRadius, gradientColors and
        // orientation, and marker is not used. Discarded arguments become null, which the instance
        // method treats as keeping the current value; e.g. mask 5 applies only cornerRadius and
        // orientation.
        if ((mask & 1) != 0) {
            backgroundColor = null;
        }

        if ((mask & 2) != 0) {
            cornerRadius = null;
        }

        if ((mask & 4) != 0) {
            gradientColors = null;
        }

        if ((mask & 8) != 0) {
            orientation = null;
        }

        return receiver.setBackground(backgroundColor, cornerRadius, gradientColors, orientation);
    }

    @NonNull2
    public final TextIconDrawable setBackground(@Nullable2 Integer backgroundColor, @Nullable2 Float cornerRadius, @Nullable2 int[] gradientColors, @Nullable2 GradientDrawable.Orientation orientation) {
        // Null arguments leave the current setting. The color is also pushed into backgroundPaint,
        // but once a gradient has been applied, the shader on that paint takes the place of the
        // color.
        if (backgroundColor != null) {
            this.backgroundColor = backgroundColor.intValue();
            this.backgroundPaint.setColor(this.backgroundColor);
        }

        if (cornerRadius != null) {
            this.cornerRadius = cornerRadius.floatValue();
        }
        if (gradientColors != null) {
            this.gradientColors = gradientColors;
        }
        if (orientation != null) {
            this.gradientOrientation = orientation;
        }
        return this;
    }

    /**
     * Alpha and color filters are ignored, and getOpacity reports -3, PixelFormat.TRANSLUCENT.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void draw(@NonNull2 Canvas canvas) {
        Checks.checkParameter(canvas, "canvas");

        canvas.save();
        // Clipping to the bounds keeps icons and long text from painting outside them; the restore
        // at the end undoes it.
        canvas.clipRect(getBounds());
        // An image replaces the background entirely and is drawn at the origin at imageWidth by
        // imageHeight, both 0 until setImage supplies them.
        if (imageDrawable != null) {
            Drawable drawable;
            drawable = imageDrawable;
            if (drawable != null) {
                drawable.setBounds(0, 0, imageWidth, imageHeight);
            }


            drawable = imageDrawable;
            if (drawable != null) {
                drawable.draw(canvas);
            }

        } else {
            // The shader is rebuilt from the current bounds on every draw and stays on
            // backgroundPaint afterwards.
            Shader shader = createGradient();
            if (shader != null) {
                backgroundPaint.setShader(shader);
            }
            // The rectangle runs from the canvas origin to the bounds' right and bottom, so its
            // rounded corners line up with the bounds only when they start at 0, 0.
            RectF rect = new RectF(0, 0, getBounds().right, getBounds().bottom);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);
        }

        // 绘制起始图标
        if (startIcon != null) {
            float offsetX = (float) startPadding;
            // The icon is centered vertically in the bounds; e.g. height 40 and icon height 24
            // give offsetY 8.
            float offsetY = (getBounds().height() / 2f) - startIconHeight / 2f;
            canvas.translate(offsetX, offsetY);
            Drawable icon = startIcon;
            if (icon != null) {
                icon.setBounds(0, 0, startIconWidth, startIconHeight);
            }


            icon = startIcon;
            if (icon != null) {
                icon.draw(canvas);
            }

            canvas.translate(-offsetX, -offsetY);
        }

        //绘制文本
        Rect textBounds = measureText();
        // Text starts after the start padding, start icon width and text margin, even when no
        // start icon is set.
        float x = (float) (startPadding + startIconWidth + textMargin);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // This baseline centers the font box. ascent is negative, so with top 0, bottom 40, ascent
        // -30 and descent 8 the baseline is (40 + 30 - 8) / 2 = 31, which puts the box from 1 to
        // 39.
        canvas.drawText(text, x, (getBounds().bottom + getBounds().top - fontMetrics.ascent - fontMetrics.descent) / 2, textPaint);

        //绘制结束图标
        if (endIcon != null) {
            float offsetX = x + textBounds.width() + endIconMargin;
            float offsetY = (getBounds().height() / 2f) - endIconHeight / 2f;
            canvas.translate(offsetX, offsetY);
            Drawable icon = endIcon;
            if (icon != null) {
                icon.setBounds(0, 0, endIconWidth, endIconHeight);
            }

            icon = endIcon;
            if (icon != null) {
                icon.draw(canvas);
            }

            canvas.translate(-offsetX, -offsetY);
        }
        canvas.restore();
    }

    public static TextIconDrawable setImage(TextIconDrawable receiver, int imageRes, Integer imageWidth, Integer imageHeight, int mask, Object marker) {
        // Bits 2 and 4 discard imageWidth and imageHeight; imageRes is always used and marker is
        // ignored.
        if ((mask & 2) != 0) {
            imageWidth = null;
        }

        if ((mask & 4) != 0) {
            imageHeight = null;
        }

        return receiver.setImage(imageRes, imageWidth, imageHeight);
    }

    public final @NonNull2 TextIconDrawable setImage(int imageRes, @Nullable2 Integer imageWidth, @Nullable2 Integer imageHeight) {
        // Loads the image on every call; null sizes keep the previous values.
        this.imageDrawable = Drawables.fromResource(imageRes);

        if (imageWidth != null) {
            this.imageWidth = imageWidth.intValue();
        }

        if (imageHeight != null) {
            this.imageHeight = imageHeight.intValue();
        }

        return this;
    }

    public static TextIconDrawable setStartIcon(TextIconDrawable receiver, int iconRes, Integer iconWidth, Integer iconHeight, Integer margin, int mask, Object marker) {
        // Bits 2, 4 and 8 discard iconWidth, iconHeight and margin; iconRes is always used.
        if ((mask & 2) != 0) {
            iconWidth = (Integer) null;
        }

        if ((mask & 4) != 0) {
            iconHeight = (Integer) null;
        }

        if ((mask & 8) != 0) {
            margin = (Integer) null;
        }

        return receiver.setStartIcon(iconRes, iconWidth, iconHeight, margin);
    }

    public final @NonNull2 TextIconDrawable setStartIcon(int iconRes, @Nullable2 Integer iconWidth, @Nullable2 Integer iconHeight, @Nullable2 Integer margin) {
        this.startIcon = Drawables.fromResource(iconRes);

        if (iconWidth != null) {
            this.startIconWidth = iconWidth;
        }

        if (iconHeight != null) {
            this.startIconHeight = iconHeight.intValue();
        }

        // margin is stored as textMargin, the gap between this icon and the text.
        if (margin != null) {
            this.textMargin = margin.intValue();
        }

        return this;
    }

    @Override
    public int getIntrinsicHeight() {
        // With an image, only the image height counts. Otherwise it is the taller of text and
        // icons plus vertical padding; e.g. text 20, icons 24 and 16, and padding 8 and 8 give 40.
        if (imageDrawable != null) {
            return imageHeight;
        } else {
            int maxIconHeight = Math.max(startIconHeight, endIconHeight);
            return Math.max(measureText().height(), maxIconHeight) + topPadding + bottomPadding;
        }
    }

    @Override
    public int getIntrinsicWidth() {
        if (imageDrawable != null) {
            return imageWidth;
        } else {
            // The row in draw order plus endPadding; e.g. text 50, padding 8 and 8, icons 16 and
            // 16, and margins 4 and 4 give 106.
            return measureText().width() + startPadding + endPadding + startIconWidth + textMargin + endIconWidth + endIconMargin;
        }
    }

    @Override
    public void setColorFilter(@Nullable2 ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return -3;
    }

    public static TextIconDrawable setPadding(TextIconDrawable receiver, Integer left, Integer top, Integer right, Integer bottom, int mask, Object marker) {
        // Unlike the other helpers, masked sides become 0 rather than null, so they are reset
        // instead of kept; e.g. mask 10 zeroes top and bottom.
        if ((mask & 1) != 0) {
            left = 0;
        }

        if ((mask & 2) != 0) {
            top = 0;
        }

        if ((mask & 4) != 0) {
            right = 0;
        }

        if ((mask & 8) != 0) {
            bottom = 0;
        }

        return receiver.setPadding(left, top, right, bottom);
    }

    public final @NonNull2 TextIconDrawable setPadding(@Nullable2 Integer left, @Nullable2 Integer top, @Nullable2 Integer right, @Nullable2 Integer bottom) {
        if (left != null) {
            this.startPadding = left.intValue();
        }

        if (top != null) {
            this.topPadding = top.intValue();
        }

        if (right != null) {
            this.endPadding = right.intValue();
        }

        if (bottom != null) {
            this.bottomPadding = bottom.intValue();
        }

        return this;
    }

    public static TextIconDrawable setEndIcon(TextIconDrawable receiver, int drawableResId, Integer width, Integer height, Integer margin, int mask, Object marker) {
        // Bits 2, 4 and 8 discard width, height and margin.
        if ((mask & 2) != 0) {
            width = null;
        }

        if ((mask & 4) != 0) {
            height = null;
        }

        if ((mask & 8) != 0) {
            margin = null;
        }

        return receiver.setEndIcon(drawableResId, width, height, margin);
    }

    public final @NonNull2 TextIconDrawable setEndIcon(int iconRes, @Nullable2 Integer iconWidth, @Nullable2 Integer iconHeight, @Nullable2 Integer margin) {
        this.endIcon = Drawables.fromResource(iconRes);

        if (iconWidth != null) {
            this.endIconWidth = iconWidth.intValue();
        }

        if (iconHeight != null) {
            this.endIconHeight = iconHeight.intValue();
        }

        if (margin != null) {
            this.endIconMargin = margin.intValue();
        }
        return this;
    }

    public static TextIconDrawable setText(TextIconDrawable receiver, String text, Integer color, Float textSize, Boolean bold, Typeface typeface, int mask, Object marker) {
        // Bits 2, 4, 8 and 16 discard color, textSize, bold and typeface; text is always applied.
        if ((mask & 2) != 0) {
            color = (Integer) null;
        }

        if ((mask & 4) != 0) {
            textSize = (Float) null;
        }

        if ((mask & 8) != 0) {
            bold = (Boolean) null;
        }

        if ((mask & 16) != 0) {
            typeface = (Typeface) null;
        }

        return receiver.setText(text, color, textSize, bold, typeface);
    }

    public final @NonNull2 TextIconDrawable setText(@NonNull2 String text, @Nullable2 Integer color, @Nullable2 Float textSize, @Nullable2 Boolean bold, @Nullable2 Typeface typeface) {
        Checks.checkParameter(text, "text");
        // Text is always replaced. The other settings change only when non-null and are copied
        // into textPaint, so measureText and the intrinsic sizes reflect them at once. Passing
        // bold false turns fake bold off.
        this.text = text;
        if (color != null) {
            this.textColor = color.intValue();
            this.textPaint.setColor(this.textColor);
        }

        if (textSize != null) {
            this.textSize = textSize.floatValue();
            this.textPaint.setTextSize(this.textSize);
        }

        if (bold != null) {
            this.textBold = bold.booleanValue();
            this.textPaint.setFakeBoldText(this.textBold);
        }
        if (typeface != null) {
            this.typeface = typeface;
            this.textPaint.setTypeface(typeface);
        }
        return this;
    }
}
