package br.com.miroro.ui.checkout;

/**
 * Holds simple information about enabled state and visibility.
 */
public class ToggleState {
	public boolean enabled;
	public boolean visible;

	/**
	 * Both flags are public and can change after construction.
	 */
	public ToggleState(final boolean enabled, final boolean visible) {
		this.enabled = enabled;
		this.visible = visible;
	}
}
