/*
 * Parses the ad link configuration string into an AdLinkListBean, stores it in the static
 * TalvizoManager.adLinkList and then passes it to the handler.
 */
package app.login;

import com.talretia.game.talvizo.base.OnGamePreConfigListener;
import com.dalrorex.core.api.bean.AdLinkListBean;
import com.dalrorex.core.api.handler.AdLinkConfigLoadHandler;

//广告列表配置获取监听器
public class AdLinkConfigListener implements OnGamePreConfigListener {
    public final AdLinkConfigLoadHandler handler;

    public AdLinkConfigListener(TalvizoManager loginManager, AdLinkConfigLoadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void comlete(String configs) {
        AdLinkListBean list = new AdLinkListBean();
        list.Init(configs);
        TalvizoManager.adLinkList = list;
        //回调
        if (handler != null) {
            // The handler may be null; the list is then only stored.
            handler.onSuccess(list);
        }
    }
}
