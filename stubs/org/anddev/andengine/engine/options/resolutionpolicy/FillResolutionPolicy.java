// Stand-in for AndEngine GLES1's FillResolutionPolicy: the camera fills the whole surface
// (Engine.onTouch scales by the view's size).
package org.anddev.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
