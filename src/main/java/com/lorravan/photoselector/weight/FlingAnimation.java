package com.lorravan.photoselector.weight;

public class FlingAnimation implements Animation {

	private float factor = .95f;
	private float velocityX, velocityY, threshold = 10;
	private FlingAnimationListener listener;

	@Override
	public boolean update(GestureImageView imageView, long elapsedTime) {
		// Velocity is in pixels per second and elapsedTime is in milliseconds. For example, 16 ms
		// at 500 px/s moves 8 px.
		float moveX = (float) elapsedTime / 1000.0f * velocityX;
		float moveY = (float) elapsedTime / 1000.0f * velocityY;

		// Decay is applied once per call, not per unit of time, so the fade speed depends on how
		// often update runs.
		velocityX *= factor;
		velocityY *= factor;

		// keep flinging while either velocity is above the threshold
		boolean doNextSteep = Math.abs(velocityX) > threshold || Math.abs(velocityY) > threshold;

		// onMove always comes before onComplete on the last step. Both are skipped when no
		// listener is set.
		if (listener != null) {
			listener.onMove(moveX, moveY);

			if (!doNextSteep)
				listener.onComplete();
		}

		return doNextSteep;
	}

	/**
	 * <p>
	 * Sets horizontal velocity.
	 * </p>
	 * 
	 * @param velocityX
	 */
	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	/**
	 * <p>
	 * Sets vertical velocity.
	 * </p>
	 * 
	 * @param velocityY
	 */
	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}

	/**
	 * <p>
	 * Sets a new factor to fade out the animation. Set value from 0.0 to 1.0.
	 * Default value is 0.95. Lower value means faster fade out.
	 * </p>
	 * 
	 * @param factor
	 */
	public void setFactor(float factor) {
		// A factor of 1.0 or more never decays, so the fling only stops if both velocities start at
		// or below the threshold.
		this.factor = factor;
	}

	/**
	 * <p>
	 * You may assign an listener to receive onMove and onCompelete events.
	 * </p>
	 * 
	 * @param listener
	 */
	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}

}
