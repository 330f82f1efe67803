package com.nordatia.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose image zooms with a pinch and, once zoomed in, moves with a drag. It shows
 * the image as the layout fits it until the first touch, which takes that fit over as its matrix.
 */
public class TouchImageView extends ImageView {

	Matrix matrix = new Matrix();
	float scale = 1f;
	float lastX, lastY;
	ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						// Scale is the total zoom since that fit: a pinch of 1.2 and then one of
						// 1.5 gives 1.8.
						scale *= factor;
						matrix.postScale(factor, factor, detector.getFocusX(),
								detector.getFocusY());
						setImageMatrix(matrix);
						return true;
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The first touch copies the layout's fit into the matrix before switching to MATRIX, so
		// the image does not jump.
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(matrix);
		}
		scaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE
				&& !scaleDetector.isInProgress() && scale > 1f) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			setImageMatrix(matrix);
		}
		// This is saved on every event, so a drag's first move is measured from its DOWN, or from
		// the pointer left after a pinch.
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
