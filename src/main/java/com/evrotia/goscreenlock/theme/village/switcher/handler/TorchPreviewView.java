/*
 * Lights the camera flash in torch mode by running a camera preview into this SurfaceView, because
 * the preview needs a display surface. A start requested before the surface exists is recorded and
 * replayed in surfaceCreated. Both stopTorch and surfaceDestroyed stop the preview and release the
 * camera.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

@SuppressWarnings("deprecation")
final class TorchPreviewView extends SurfaceView implements
		SurfaceHolder.Callback {
	private SurfaceHolder surfaceHolder = null;
	private Camera camera = null;
	private boolean previewPending = false;
	
	public TorchPreviewView(Context context) {
		super(context);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * Returns false only if opening, previewing or enabling the flash fails; it also returns true
	 * when the start is only deferred until a surface exists.
	 */
	public boolean startTorch() {
		if (surfaceHolder == null)
			// started again once the surface exists
			previewPending = true;
		else {
			try {
				camera = Camera.open();
				camera.setPreviewDisplay(surfaceHolder);
			} catch (Exception e) {
				if (camera != null) {
					camera.release();
					camera = null;
				}
				return false;
			}
			try {
				// The preview starts before the flash mode is set, and any failure here is undone
				// through stopTorch.
				camera.startPreview();
				Parameters params = camera.getParameters();
				params.setFlashMode(Parameters.FLASH_MODE_TORCH);
				camera.setParameters(params);
			} catch (RuntimeException ex) {
				ex.printStackTrace();
				stopTorch();
				return false;
			}
			return true;
		}
		return true;
	}

	public void stopTorch() {
		
		// Also cancels a deferred start, so a stop issued before the surface exists wins.
		previewPending = false;
		if (surfaceHolder == null || camera == null)
			return;
		try {
			Parameters params = camera.getParameters();
			params.setFlashMode(Parameters.FLASH_MODE_OFF);
			camera.setParameters(params);
			camera.stopPreview();
			camera.release();
			camera = null;
		} catch (RuntimeException ex) {
			ex.printStackTrace();
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.surfaceHolder = holder;
		if (previewPending) {
			previewPending = false;
			startTorch();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releases the camera because its preview display is going away. The flash mode is not
		// reset first. A later start waits for the next surface.
		surfaceHolder = null;
		if (camera == null)
			return;
		camera.stopPreview();
		camera.release();
		camera = null;
	}
}
