package modules.feature.infrared.support;

/**
 * Handed in by the host app when it starts the infrared-detection module.
 */
public interface DetectionCallback {
}
