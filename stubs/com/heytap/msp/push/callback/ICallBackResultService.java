// Stand-in for OPPO's Heytap register callback; a response code of 0 is success.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID);
}
