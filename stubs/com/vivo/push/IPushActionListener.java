// Stand-in for vivo's push action listener; a state of 0 is success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
