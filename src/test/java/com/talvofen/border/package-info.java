/**
 * Real image decoding and drawing (Robolectric's native graphics) for all tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.talvofen.border;

import org.robolectric.annotation.GraphicsMode;
