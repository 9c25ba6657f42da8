/*
 * Suggests saved addresses whose phone number starts with the typed digits. match debounces input
 * on a Handler. After 300 ms of quiet, doActionMatch zips stored history with the server-side list
 * on an IO thread, keeps entries whose mobile begins with the input, sorts them newest first and
 * delivers them on the main thread. Each match call cancels the queued run and disposes the lookup
 * in flight, so only the latest input reaches the callback.
 */
package com.selveno.fastdoor.tools.addressmatcher;

import android.os.Handler;
import android.text.TextUtils;

import com.selveno.fastdoor.iteration.bean.AddressHistoryBean;
import com.selveno.fastdoor.iteration.bean.GetAddressListBean;
import com.selveno.fastdoor.manager.AddressHistoryManager;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 地址匹配器
 */

public class AddressMatcher implements IMatcher<List<AddressHistoryBean>>{

    private List<GetAddressListBean.AddressEntity> mAddressFromServer;

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs the matcher, and the debounced run executes on that thread.
     */
    private Handler searchHandler = new Handler();

    /** The lookup now running, dropped when newer input arrives. */
    private Disposable matchDisposable;

    @Override
    public void match(final String matchPhone, final MatchCallBack<List<AddressHistoryBean>> callBack) {

        // Clearing queued runnables and disposing the previous lookup before any early return
        // means that short or emptied input also silences earlier results that are still pending.
        searchHandler.removeCallbacksAndMessages(null);
        if(matchDisposable!=null) matchDisposable.dispose();

        if(TextUtils.isEmpty(matchPhone)){
            callBack.onMatch(null);
            return;
        }

        // Fewer than three characters report null at once instead of searching: "13" gives null,
        // while "138" is scheduled.
        if(matchPhone.length()<3){
            callBack.onMatch(null);
            return;
        }

        // Typing "138" and then "1381" within 300 ms removes the first run at the second call, so
        // only "1381" is searched.
        searchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doActionMatch(matchPhone, callBack);
            }
        },300);

    }

    private void doActionMatch(final String matchPhone, final MatchCallBack<List<AddressHistoryBean>> callBack) {

        // zip waits for both sources. An error from the server source becomes an empty list, but
        // an error from the local source fails the whole zip and reaches onError.
        Single.zip(
                getHistoryAddressFromDb(),
                getMyAddressFormServer().onErrorReturn(new Function<Throwable, List<AddressHistoryBean>>() {
                    @Override
                    public List<AddressHistoryBean> apply(Throwable e) throws Exception {
                        return new ArrayList<AddressHistoryBean>();
                    }
                }), new BiFunction<List<AddressHistoryBean>, List<AddressHistoryBean>, List<AddressHistoryBean>>() {
                    @Override
                    public List<AddressHistoryBean> apply(
                            List<AddressHistoryBean> localList,
                            List<AddressHistoryBean> serverList) throws Exception {

                        List<AddressHistoryBean> allList = new ArrayList<>();

                        if(localList!=null){
                            allList.addAll(localList);
                        }
                        if(serverList!=null){
                            allList.addAll(serverList);
                        }

                        Iterator<AddressHistoryBean> iterator = allList.iterator();
                        while (iterator.hasNext()){

                            AddressHistoryBean bean = iterator.next();

                            String mobile = bean.getMobile();
                            if(TextUtils.isEmpty(mobile)){
                                iterator.remove();
                                continue;
                            }

                            // This is a plain prefix test. With input "138", "13812345678" stays,
                            // while "01381234567" and "13912345678" are dropped.
                            if(!mobile.startsWith(matchPhone)){
                                iterator.remove();
                            }
                        }

                        Collections.sort(allList, new Comparator<AddressHistoryBean>() {
                            @Override
                            public int compare(AddressHistoryBean o1, AddressHistoryBean o2) {
                                // The arguments are swapped so that larger update times come
                                // first, e.g. 200 sorts before 100. Entries repeated across the
                                // two sources are not merged.
                                return Long.compare(o2.getUpdateTime(), o1.getUpdateTime());
                            }
                        });

                        return allList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<AddressHistoryBean>>() {
                    // Kept so newer input drops this match; onDestroy does not stop a match that
                    // has already started, and its result is still delivered.
                    @Override
                    public void onSubscribe(Disposable d) {
                        matchDisposable = d;
                    }

                    @Override
                    public void onSuccess(List<AddressHistoryBean> allAddress) {
                        if(callBack!=null)
                            callBack.onMatch(allAddress);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, such as the local read throwing, is reported as null, the
                        // same value used for input that is too short.
                        if(callBack!=null)
                            callBack.onMatch(null);
                    }
                });

    }

    /**
     * 获取本地缓存的使用记录
     */
    private Single<List<AddressHistoryBean>> getHistoryAddressFromDb(){
        // Checks for disposal first, so a lookup dropped before the IO thread reaches it skips the
        // history read. In RxJava 2, a null list passed to onSuccess is signalled as an error
        // instead.
        return Single.create(new SingleOnSubscribe<List<AddressHistoryBean>>() {
            @Override
            public void subscribe(SingleEmitter<List<AddressHistoryBean>> emitter)  {
                if(emitter.isDisposed()) return;
                List<AddressHistoryBean> addressList = AddressHistoryManager.getInstance().getHistoryAddressList();
                emitter.onSuccess(addressList);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 我的地址列表，当前为空列表
     */
    private Single<List<AddressHistoryBean>> getMyAddressFormServer(){

        return Single.create(new SingleOnSubscribe<List<GetAddressListBean.AddressEntity>>() {
            @Override
            public void subscribe(final SingleEmitter<List<GetAddressListBean.AddressEntity>> emitter) throws Exception {

                if(emitter.isDisposed()) return;

                // Emits an empty list, so as written the server side adds no entries to the merge.
                emitter.onSuccess(new ArrayList<GetAddressListBean.AddressEntity>());
            }
        }).map(new Function<List<GetAddressListBean.AddressEntity>, List<AddressHistoryBean>>() {
            @Override
            public List<AddressHistoryBean> apply(List<GetAddressListBean.AddressEntity> addressEntities) throws Exception {
                return AddressUtil.transAddressToHistory(addressEntities);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Removes only queued debounced runs and leaves matchDisposable untouched.
     */
    public void onDestroy(){
        if(searchHandler!=null)
            searchHandler.removeCallbacksAndMessages(null);
    }
}
