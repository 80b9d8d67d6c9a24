/*
 * Carries one ad slot as a channel string and a code string; create builds an instance from both
 * in one call, while UMSConfigBean fills instances through the setters.
 */
package com.dalrorex.core.api.bean;

public class UMSAdInfoBean {
    private String channel;
    private String code;

    /**
     * 快速生成
     * @param chanal 渠道
     * @param codeid 广告位id
     * @return 广告配置bean
     */
    public static UMSAdInfoBean create(String chanal,String codeid) {

        UMSAdInfoBean configBean = new UMSAdInfoBean();
        configBean.setCode(codeid);
        configBean.setChannel(chanal);
        return configBean;
    }



    public String getChannel() {
        return channel;
    }

    public String getCode() {
        return code;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        // This text appears inside UMSConfigBean's log output, once per slot in each list.
        return "ConfigBean{" +
                "code='" + code + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }


}
