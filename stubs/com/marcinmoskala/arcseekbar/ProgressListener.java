// Stand-in for ArcSeekBar (com.marcinmoskala.arcseekbar), which is not served here: told the new
// progress whenever the user moves an ArcSeekBar.
package com.marcinmoskala.arcseekbar;

public interface ProgressListener {
    void invoke(int progress);
}
