package quavoza.nameoncake.namephotooncake;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class PhotoEditTouchListener implements View.OnTouchListener {
    final BdayPhotoEditActivity activity;

    PhotoEditTouchListener(BdayPhotoEditActivity activity) {
        this.activity = activity;
    }

    // One finger drags the image; two fingers scale and rotate it.
    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;


        // Masking keeps the action code and drops the pointer index.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // savedMatrix is the fixed base for the whole gesture. Each move rebuilds matrix
                // from it, so offsets never stack.
                this.activity.savedMatrix.set(this.activity.matrix);
                this.activity.startPoint.set(event.getX(), event.getY());
                this.activity.touchMode = 1;
                this.activity.lastEvent = null;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                this.activity.touchMode = 0;
                this.activity.lastEvent = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.activity.touchMode == 1) {
                    this.activity.matrix.set(this.activity.savedMatrix);
                    // The offset is measured from the first touch point, not from the previous
                    // event.
                    this.activity.matrix.postTranslate(event.getX() - activity.startPoint.x, event.getY() - activity.startPoint.y);
                    break;
                } else if (this.activity.touchMode == 2 && event.getPointerCount() == 2) {
                    float newDistance = this.activity.touchDistance(event);
                    this.activity.matrix.set(this.activity.savedMatrix);
                    // Near-zero spans are ignored. For example, a start span of 200 px and a
                    // current span of 300 px give a scale of 1.5 about the midpoint.
                    if (newDistance > 10.0f) {
                        float scale = newDistance / this.activity.startDistance;
                        this.activity.matrix.postScale(scale, scale, this.activity.midPoint.x, this.activity.midPoint.y);
                    }
                    // lastEvent is non-null only between a second-finger down and the next up,
                    // so rotation applies only then. It pivots on the view centre.
                    if (this.activity.lastEvent != null) {
                        // The turn is measured against lastAngle, taken at pointer-down.
                        this.activity.currentAngle = this.activity.touchAngle(event);
                        this.activity.matrix.postRotate(this.activity.currentAngle - this.activity.lastAngle, imageView.getMeasuredWidth() / 2, imageView.getMeasuredHeight() / 2);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.activity.startDistance = this.activity.touchDistance(event);
                // Below 10 px the mode is not switched, but the start angle is still recorded.
                if (this.activity.startDistance > 10.0f) {
                    this.activity.savedMatrix.set(this.activity.matrix);
                    this.activity.setMidPoint(this.activity.midPoint, event);
                    this.activity.touchMode = 2;
                }
                this.activity.lastEvent = new float[4];
                this.activity.lastEvent[0] = event.getX(0);
                this.activity.lastEvent[1] = event.getX(1);
                this.activity.lastEvent[2] = event.getY(0);
                this.activity.lastEvent[3] = event.getY(1);
                this.activity.lastAngle = this.activity.touchAngle(event);
                break;

        }
        // Applied after every event, including ones the switch does not handle.
        imageView.setImageMatrix(this.activity.matrix);
        return true;
    }
}
