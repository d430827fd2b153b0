// Stand-in for RxHttp 2.9 (rxhttp.wrapper.param.AbstractBodyParam): a POST with a body.
package rxhttp.wrapper.param;

public abstract class AbstractBodyParam<P extends AbstractBodyParam<P>> extends Param<P> {
    protected AbstractBodyParam(String url) {
        super(url, "POST");
    }
}
