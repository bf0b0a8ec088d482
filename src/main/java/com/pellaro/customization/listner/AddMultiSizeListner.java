package com.pellaro.customization.listner;

import com.milalor.util.CommonUtils;

/**
 * Listener handed to CommonUtils.QuantitySelector: addtoCart after a successful add, cancelCart on
 * cancel. It is the same contract as CommonUtils.AddTOCartInterface, so it only names that.
 */
public interface AddMultiSizeListner extends CommonUtils.AddTOCartInterface {
}
