/*
 * Picks which express (feed) ad to load and show for a request, places it in a container and sends
 * its events on to one listener. load and show both fetch the remote config asynchronously. load
 * loads the requested ad if the config lists it, and otherwise the first listed ad. show plays a
 * listed requested ad directly; otherwise a rules array from the config decides, call by call,
 * whether to play the configured list, a default slot or nothing. The shown wrapper becomes
 * currentSlot, which close, getPlayState and getLoadState consult.
 */
package ad.express;

import android.view.ViewGroup;

import com.dalrorex.core.api.DALROREX;
import com.dalrorex.core.api.ad.QMOExpressAd;
import com.dalrorex.core.api.ad.adapterbase.BaseAdapterExpressAd;
import com.dalrorex.core.api.ad.enums.LoadState;
import com.dalrorex.core.api.ad.enums.PlayState;
import com.dalrorex.core.api.bean.UMSAdInfoBean;
import com.dalrorex.core.api.bean.UMSConfigBean;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.handler.QMOExpressHandler;
import com.dalrorex.core.api.handler.UMSConfigLoadHandler;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import ad.core.AdManager;
import ad.core.if_.ExpressAdWrapper;

/**
 * 信息流广告管理器
 * 流播放，只支持一个广告的播放
 */
public class ExpressAdRouter extends QMOExpressAd {
	public static final String TAG = GlobalDefine.TAG_FRONT+ "ExpressAdRule";

	// 当前正在播放的slot
	public ExpressAdWrapper currentSlot;
	// 广告规则索引
	public int ruleIndex = 0;
	// 当前轮询计算到第几个
	public int ruleHits = 0;
	/**
	 * Hit counts per rule step, copied from the config on the first load or show and kept
	 * afterwards; ruleIndex and ruleHits walk through it in show.
	 */
	public int[] rules = null;
	// 回调接口
	public QMOExpressHandler listener;
	// 存放广告信息
	public List<UMSAdInfoBean> adInfoList;
	// 展示位置
	public ViewGroup parentGroup = AdManager.getInstance().getExpressContainer();
	// 已播广告
	public int listIndex;

	/**
	 * Keeps the list, resets listIndex to 0, shows only the first entry and leaves listIndex at 1,
	 * which show later reads to tell that a list has played. Null or empty input is only logged
	 * and leaves earlier state as it was.
	 */
	public final void showList(List<UMSAdInfoBean> infoList, AdParamInfo adParam) {
		if (infoList==null || infoList.size()<1) {
			LogUtils.e(TAG,"showByInfoList->播放失败,配置参数错误");return;
		}
		adInfoList = infoList;
		listIndex = 0;

		if (adInfoList.size() > 0) {
			this.currentSlot = showOne(adInfoList.get(listIndex),adParam);
			listIndex++;
		} else {
			currentSlot = null;
			LogUtils.i(TAG,"showByInfoList->瀑布流播放完毕");
		}
	}

	/**
	 * Looks up the wrapper for info from AdManager, points it and its adapter at parentGroup, sets
	 * an ExpressHandlerForwarder over this router as its listener and asks the adapter to show. It
	 * returns null only when the lookup is not an ExpressAdWrapper; a wrapper with no adapter or
	 * no container is logged and still returned, unshown.
	 */
	public final ExpressAdWrapper showOne(UMSAdInfoBean info, AdParamInfo adParam) {
		QMOExpressAd ad = AdManager.getInstance().getExpressAd(info);

		if (!(ad instanceof ExpressAdWrapper)) {
			LogUtils.e(TAG, "showOne:播放失败,类型不符"); return null;
		}
		ExpressAdWrapper showAdWrapper = (ExpressAdWrapper)ad;
		ViewGroup container = this.parentGroup;
		if (showAdWrapper.adapter != null) {
			showAdWrapper.adapter.setParentViewGroup(container);
		}
		showAdWrapper.parentGroup = container;
		showAdWrapper.setAdListener(new ExpressHandlerForwarder(ExpressAdRouter.this));
		BaseAdapterExpressAd adapter = showAdWrapper.adapter;
		if (adapter==null) {
			LogUtils.e(showAdWrapper.tag,"show->该adapter未创建 channel:"+showAdWrapper.adInfo.toString());
		} else if (showAdWrapper.parentGroup==null) {
			LogUtils.e(showAdWrapper.tag,"show->父容器未设置:"+showAdWrapper.adInfo.toString());
		} else {
			adapter.show(adParam);
		}

		return showAdWrapper;
	}

	@Override
	public void setAdListener(QMOExpressHandler adListener) {
		this.listener = adListener;
	}

	@Override
	public void setParentViewGroup(ViewGroup container) {
		// Only affects later showOne calls; a slot already shown keeps the container it was given.
		this.parentGroup = container;
	}

	/**
	 * The manager's express container is emptied even when no slot is current.
	 */
	@Override
	public void close(AdParamInfo adParam) {
		if (this.currentSlot!=null) {
			LogUtils.i(this.currentSlot.tag,"close->");
			BaseAdapterExpressAd adapter = currentSlot.adapter;
			if (adapter==null) {
				LogUtils.i(currentSlot.tag,"setCustomGroup->该adapter未创建:"+currentSlot.adInfo.toString());
			} else {
				adapter.close(adParam);
			}
		}

		// Clears the AdManager's expressContainer field rather than parentGroup, and leaves
		// currentSlot as it is.
		AdManager.getInstance().expressContainer.removeAllViews();
	}

	@Override
	public LoadState getLoadState() {
		// With a current slot its state is reported; otherwise the wrapper for the first entry of
		// adInfoList is asked, which is what a list show plays first.
		if (this.currentSlot!=null)return currentSlot.getLoadState();
		// 防止未配置
		if (adInfoList==null)return LoadState.UnLoad;

		// 从广告池中获取广告
		UMSAdInfoBean info = adInfoList.get(0);
		if (info==null) {LogUtils.i(TAG,"isAdReady->info不存在:");return LoadState.UnLoad;}
		ExpressAdWrapper slot = (ExpressAdWrapper)AdManager.getInstance().getExpressAd(info);
		return slot.getLoadState();
	}

	@Override
	public PlayState getPlayState() {
		// With no current slot, or a slot with no adapter, the answer is UnPlay.
		if (currentSlot==null) {
			LogUtils.i(TAG,"getPlayState->当前无选中Adapter:");
			return PlayState.UnPlay;
		}
		PlayState ps;
		if (currentSlot.adapter==null) {
			LogUtils.i(currentSlot.tag,"isAdReady->该adapter未创建:"+currentSlot.adInfo.toString());
			ps = PlayState.UnPlay;
		} else {
			LogUtils.i(currentSlot.tag,"isAdReady->adapter.getLoadState():"+currentSlot.adapter.getLoadState());
			ps = currentSlot.adapter.getPlayState();
		}

		return ps;
	}

	@Override
	public boolean isAdReady() {
		// 防止未配置
		if (adInfoList==null)return false;
		// 从广告池中获取广告
		UMSAdInfoBean info = adInfoList.get(0);
		if (info==null) {LogUtils.i(TAG,"isAdReady->info不存在:");return false;}
		ExpressAdWrapper slot = (ExpressAdWrapper) AdManager.getInstance().getExpressAd(info);

		boolean isReady=false;
		if (slot.adapter==null) {
			LogUtils.i(slot.tag,"isAdReady->该adapter未创建:"+slot.adInfo.toString());
		} else {
			// 获取该信息流的准备状态
			LogUtils.i(slot.tag,"isAdReady->adapter.getLoadState():"+slot.adapter.getLoadState());
			// 只有广告加载完毕才需要做出是否准备好的回应
			isReady = slot.adapter.getLoadState().equals(LoadState.Loaded);
		}
		return isReady;
	}

	@Override
	public void load(AdParamInfo adParam) {
		LogUtils.i(TAG,"load:"+adParam.toJsonString());
		DALROREX.UMSConfig.getConfig(new UMSConfigLoadHandler() {
			@Override
			public void onSuccess(UMSConfigBean config) {
				// 只有操作前进行该设置,防止多次播放时规则发生变化
				if (rules==null) {
					rules = config.getExpressOrQMOLink();
				}

				UMSAdInfoBean info = UMSAdInfoBean.create(adParam.channel, adParam.code);
				List<UMSAdInfoBean> dataList = config.getExpressAds();
				if (AdManager.getInstance().containsAd(dataList, info)) {
					ExpressAdWrapper adWrapper = (ExpressAdWrapper) AdManager.getInstance().getExpressAd(info);
					adWrapper.setAdListener(new ExpressForwarder(ExpressAdRouter.this));
					adWrapper.load(adParam);
				} else {
					// An empty or null ad list ends the call silently, with no load and no failure
					// callback.
					if (dataList == null || dataList.size()<=0)return;
					UMSAdInfoBean firstInfo = dataList.get(0);
					ExpressAdWrapper adWrapper = (ExpressAdWrapper) AdManager.getInstance().getExpressAd(firstInfo);
					adWrapper.setAdListener(new ExpressForwarder(ExpressAdRouter.this));
					adWrapper.load(adParam);
				}
			}
		});
	}

	@Override
	public void show(AdParamInfo adParam) {
		LogUtils.i(TAG,"show:"+adParam.toJsonString());

		/* 获取配置 */
		DALROREX.UMSConfig.getConfig(new UMSConfigLoadHandler() {
			@Override
			public void onSuccess(UMSConfigBean config) {
				// 只有操作前进行该设置,防止多次播放时规则发生变化
				if (rules==null) {
					rules = config.getExpressOrQMOLink();
				}

				UMSAdInfoBean info = UMSAdInfoBean.create(adParam.channel, adParam.code);
				List<UMSAdInfoBean> dataList = config.getExpressAds();
				// A requested ad that the config lists is shown alone and does not advance the
				// rule counters.
				if (AdManager.getInstance().containsAd(dataList, info)) {
					List<UMSAdInfoBean> infoTempList = new ArrayList<>();
					infoTempList.add(info);
					showList(infoTempList,adParam);
				} else {
					List<UMSAdInfoBean> infoList = config.getExpressAds();
					// 判断规则是否播放
					if (rules[ruleIndex] > ruleHits) {
						if (ruleIndex == 0) {
							if (infoList!=null && infoList.size()>0) showList(infoList, adParam);
						} else {
							// listIndex stays 0 until a showList has played and is 1 after that,
							// so the default slot appears only after a configured list has played
							// at least once.
							if (listIndex==1) {
								// 使用默认的QMO信息流广告位
								currentSlot = showOne(UMSAdInfoBean.create("qmo", "qmo_express_defaultid"),adParam);
							}
						}
					}
					// 规则增加
					if (rules[ruleIndex] <= ++ruleHits) {
						ruleHits = 0;
						ruleIndex += 1;
						if (ruleIndex >= rules.length)ruleIndex = 0;
					}
				}
			}
		});
	}
}
