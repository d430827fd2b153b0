/*
 * Param-assembly hook installed by LibNetwork.init; it returns each request param unchanged
 * through one shared instance.
 */
package com.hy.multiapp.libnetwork;

import rxhttp.wrapper.callback.Function;

public final class ParamAssemblyFunction implements Function {

    public static final ParamAssemblyFunction INSTANCE = new ParamAssemblyFunction();

    private ParamAssemblyFunction() {
    }

    @Override
    public final Object apply(Object param) throws Exception {
        return param;
    }
}
