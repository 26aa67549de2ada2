/*
 * Camera preview surface that shows frames with the negative colour effect. setCamera caches the
 * supported preview sizes and requests a layout, and onMeasure then picks the size closest to the
 * view's shape. surfaceChanged applies that size and the effect, then starts the preview.
 * surfaceCreated attaches the camera to the surface and surfaceDestroyed stops the preview.
 * setCamera must run before the surface changes, since surfaceChanged reads the size chosen in
 * onMeasure.
 */
package com.belrolia.prank.pro;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

class Preview extends SurfaceView implements SurfaceHolder.Callback {
	SurfaceHolder holder;
	private Camera camara;
	private final String logTag = "Preview";
	
	private List<Size> supportedSizes;
	private Size optimalSize;
	
	int currentWidth = 0;
	int currentHeight = 0;

	
	public Preview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// A translucent format lets the surface show alpha; each constructor repeats this setup,
		// so every way of creating the view registers the callback.
		getHolder().setFormat(PixelFormat.TRANSLUCENT);	
		holder = getHolder();
		holder.addCallback(this);
	}

	public Preview(Context context, AttributeSet attrs) {
		super(context, attrs);

		
		getHolder().setFormat(PixelFormat.TRANSLUCENT);	
		holder = getHolder();
		holder.addCallback(this);
	}

	public Preview(Context context) {
		super(context);

		
		getHolder().setFormat(PixelFormat.TRANSLUCENT);	
		holder = getHolder();
		holder.addCallback(this);
	}
	

	/**
	 * A null camera only clears the reference; otherwise autofocus is turned on only when the
	 * device lists that mode.
	 */
	public void setCamera(Camera camera) {
		camara = camera;
		if (camara != null) {
			supportedSizes = camara.getParameters()
					.getSupportedPreviewSizes();
			// requestLayout triggers onMeasure, so optimalSize is recomputed from the new camera's
			// sizes.
			requestLayout();
			Parameters params = camara.getParameters();
			if (params.getSupportedFocusModes().contains(
					Camera.Parameters.FOCUS_MODE_AUTO)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO); 
				camara.setParameters(params);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = resolveSize(getSuggestedMinimumWidth(),
				widthMeasureSpec);
		final int height = resolveSize(getSuggestedMinimumHeight(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);

		if (supportedSizes != null) {
			optimalSize = getOptimalSize(supportedSizes, width, height);
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			holder.setFormat(PixelFormat.TRANSLUCENT);
			if (camara != null)
				camara.setPreviewDisplay(holder);
		} catch (IOException e) {
			Log.e(logTag, "IOException caused by setPreviewDisplay()", e);
		}
	}
	
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camara != null) {
			camara.stopPreview();
		}
	}

	/**
	 * Prefers sizes whose ratio is within 0.1 of the view's, taking the one whose height is
	 * nearest the view height. For a 1280x720 view, 1920x1080 (height diff 360) loses to 1280x720
	 * (diff 0), and 640x480 (ratio 1.33) is skipped. On ties the earlier size is kept.
	 */
	private Size getOptimalSize(List<Size> sizes, int width, int height) {
		final double ASPECT_TOLERANCE = 0.1;
		final double aspectRatio = ((double) width) / height;
		if (sizes == null)
			return null;

		Size optimo = null;
		double minDiff = Double.MAX_VALUE;

		int idealHeight = height;

		for (final Size size : sizes) {
			final double ratio = ((double) size.width) / size.height;
			if (Math.abs(ratio - aspectRatio) > ASPECT_TOLERANCE)
				continue;
			if (Math.abs(size.height - idealHeight) < minDiff) {
				optimo = size;
				minDiff = Math.abs(size.height - idealHeight);
			}
		}

		// No size matched the ratio, so the nearest height wins whatever its shape; the result
		// stays null only for an empty list.
		if (optimo == null) {
			minDiff = Double.MAX_VALUE;
			for (final Size size : sizes) {
				if (Math.abs(size.height - idealHeight) < minDiff) {
					optimo = size;
					minDiff = Math.abs(size.height - idealHeight);
				}
			}
		}
		return optimo;
	}

	/**
	 * Returns the supported size with the largest area whose height is within the first argument
	 * and whose width is within the second, or null when none fits.
	 */
	private Size getLargestFittingSize(int height, int width) {
		Size largest = null;
		final List<Size> sizes = camara.getParameters()
				.getSupportedPreviewSizes();
		for (final Size s : sizes)
			if (s.height <= height && s.width <= width)
				if (largest == null)
					largest = s;
				else if ((s.width * s.height) > (largest.width * largest.height))
					largest = s;
		return largest;
	}
	
	public void surfaceChanged(SurfaceHolder holder,
			int format, int w, int h) {
		if (camara != null) {
			Parameters params = camara.getParameters();
			// Each surface change re-applies the negative effect and a preview size; on one device
			// model, checked through Build.DEVICE, the largest fitting size is used instead of the
			// ratio-matched one.
			params.setColorEffect(Camera.Parameters.EFFECT_NEGATIVE);
			if (android.os.Build.DEVICE.equals("GT-S5830i")) {
				final Size size = getLargestFittingSize(w, h);
				params.setPreviewSize(size.width, size.height);
			} else {
				params.setPreviewSize(optimalSize.width, optimalSize.height);
				requestLayout();
			}
			// A rejected parameter set is ignored, so the preview still starts with the camera's
			// current settings.
			try {
				camara.setParameters(params);
			} catch (Exception ignored) {
			}
			camara.startPreview();
		}
	}
}
