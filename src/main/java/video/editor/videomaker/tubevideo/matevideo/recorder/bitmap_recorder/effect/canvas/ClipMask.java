/*
 * Paints part of the frame with the mask bitmap through a repeating BitmapShader; the ClipShape
 * constant chooses the region's shape. Each shape computes length = startRatio + (endRatio -
 * startRatio) × ratio and turns it into rectangles or polygons scaled by width or height. LeftTop
 * and RightTop use the width for both axes. With the defaults (start 1, end 0), the painted area
 * shrinks from full coverage to nothing.
 */
package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.MaskEffect;

public class ClipMask extends MaskEffect{
    public static enum ClipShape{
        Left{
            @Override
            void draw(ClipMask mask, Canvas canvas, float ratio) {
                // Draws a vertical band centred horizontally; for example, width 400 and length
                // 0.25 give a size of 100 and a left edge of 150, so the band spans 150 to 250.
                int width = mask.getWidth();
                float length = mask.startRatio + (mask.endRatio - mask.startRatio)*ratio;
                float size = width*length;
                float left = (width - size)/2;
                canvas.drawRect(left, 0, left + size, mask.getHeight(), mask.paint);
            }
        },
        Top{
            @Override
            void draw(ClipMask mask, Canvas canvas, float ratio) {
                // Same as Left, but the band is horizontal, centred vertically and scaled by the
                // height.
                int height = mask.getHeight();
                float length = mask.startRatio + (mask.endRatio - mask.startRatio)*ratio;
                float size = height*length;
                float top = (height - size)/2;
                canvas.drawRect(0, top,  mask.getWidth(), top + size, mask.paint);
            }
        },
        LeftTop{
            // The enum constant holds this Path, so every ClipMask using the shape shares it, and
            // it is reset at each draw.
            Path path = new Path();
            @Override
            void draw(ClipMask mask, Canvas canvas, float ratio) {
                int width = mask.getWidth();
                float length = mask.startRatio + (mask.endRatio - mask.startRatio)*ratio;
                // Cuts triangles with legs of size from the top-left and bottom-right corners of a
                // width-by-width square; width 400 and length 0.75 give 100-pixel cuts. Length 1
                // fills the square, and length 0 collapses it to a line.
                float size = width - width*length;
                path.reset();
                path.moveTo(size, 0);
                path.lineTo(width, 0);
                path.lineTo(width,  width - size);
                path.lineTo(width - size, width);
                path.lineTo(0, width);
                path.lineTo(0, size);
                path.close();
                canvas.drawPath(path, mask.paint);
            }
        },
        RightTop{
            Path path = new Path();
            @Override
            void draw(ClipMask mask, Canvas canvas, float ratio) {
                int width = mask.getWidth();
                float length = mask.startRatio + (mask.endRatio - mask.startRatio)*ratio;
                // size is not inverted here, so the cut triangles at the top-right and bottom-left
                // have legs of width - size. Width 400 and length 0.75 give 100-pixel cuts.
                float size = width*length;
                path.reset();
                path.moveTo(0, 0);
                path.lineTo(size, 0);
                path.lineTo(width,  width - size);
                path.lineTo(width, width);
                path.lineTo(width - size, width);
                path.lineTo(0, size);
                path.close();
                canvas.drawPath(path, mask.paint);
            }
        },
        CenterToLeft{
            @Override
            void draw(ClipMask mask, Canvas canvas, float ratio) {
                int width = mask.getWidth();
                float length = mask.startRatio + (mask.endRatio - mask.startRatio)*ratio;
                // Two bars grow inward from the left and right edges, each size/2 wide; width 400
                // and length 0.5 cover 0 to 100 and 300 to 400.
                float size = width*length;
                canvas.drawRect(0, 0, size/2, mask.getHeight(), mask.paint);
                canvas.drawRect(width - size/2, 0, width, mask.getHeight(), mask.paint);
            }
        },
        CenterToTop{
            @Override
            void draw(ClipMask mask, Canvas canvas, float ratio) {
                int height = mask.getHeight();
                float length = mask.startRatio + (mask.endRatio - mask.startRatio)*ratio;
                // Same as CenterToLeft, but the bars come from the top and bottom edges and are
                // scaled by the height.
                float size = height*length;
                canvas.drawRect(0, 0, mask.getWidth(), size/2, mask.paint);
                canvas.drawRect(0, height - size/2, mask.getWidth(), height, mask.paint);
            }
        },
        CenterToLeftTop{
            Path path1 = new Path();
            Path path2 = new Path();

            @Override
            void draw(ClipMask mask, Canvas canvas, float ratio) {
                int width = mask.getWidth();
                int height = mask.getHeight();
                float length = mask.startRatio + (mask.endRatio - mask.startRatio)*ratio;
                // Fills triangles from the top-left and bottom-right corners with legs of width -
                // size; in a 400x400 frame, length 0.5 gives 200-pixel legs. Length 1 makes the
                // two triangles cover the whole rectangle.
                float size = width - width*length;
                path1.reset();
                path1.moveTo(0, 0);
                path1.lineTo(0,  height - size);
                path1.lineTo(width - size, 0);
                path1.close();

                path2.reset();
                path2.moveTo(width, height);
                path2.lineTo(size, height);
                path2.lineTo(width,  size);
                path2.close();

                canvas.drawPath(path1, mask.paint);
                canvas.drawPath(path2, mask.paint);
            }
        },
        CenterToRightTop{
            Path path1 = new Path();
            Path path2 = new Path();

            @Override
            void draw(ClipMask mask, Canvas canvas, float ratio) {
                int width = mask.getWidth();
                int height = mask.getHeight();
                float length = mask.startRatio + (mask.endRatio - mask.startRatio)*ratio;
                // Mirrors CenterToLeftTop: the triangles grow from the top-right and bottom-left
                // corners.
                float size = width - width*length;
                path1.reset();
                path1.moveTo(width, 0);
                path1.lineTo(size,  0);
                path1.lineTo(width,  height - size);
                path1.close();

                path2.reset();
                path2.moveTo(0, height);
                path2.lineTo(0,  size);
                path2.lineTo(width - size, height);
                path2.close();

                canvas.drawPath(path1, mask.paint);
                canvas.drawPath(path2, mask.paint);
            }
        };

        abstract void draw(ClipMask mask, Canvas canvas, float ratio);
    }

    private Paint paint = new Paint();
    private ClipShape shape = ClipShape.Left;

    /**
     * Together with endRatio's default of 0, this makes the painted area shrink from full to
     * nothing unless setRange is called.
     */
    private float startRatio = 1;
    private float endRatio;

    public ClipMask(BitmapProvider bitmapFactory) {
        super(bitmapFactory);
        paint.setAntiAlias(true);
    }

    public ClipMask setRange(float startRatio, float endRatio) {
        this.startRatio = startRatio;
        this.endRatio = endRatio;
        return this;
    }

    public ClipMask setShape(ClipShape shape) {
        this.shape = shape;
        return this;
    }

    @Override
    protected void drawFrame(Canvas canvas, float ratio) {
        paint.setShader(new BitmapShader(getMaskBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        shape.draw(this, canvas, ratio);
        paint.setShader(null);
   }
}
