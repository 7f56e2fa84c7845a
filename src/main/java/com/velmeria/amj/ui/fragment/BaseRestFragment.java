/*
 * Shared base for paged list screens: buildParams adds pageNum, pageSize and a fixed sort field to
 * UserModel's parameter map, and getApiService gives subclasses the service from ApiServiceHolder.
 */
package com.velmeria.amj.ui.fragment;

import com.velmeria.amj.basic.BaseFragment;
import com.velmeria.amj.engine.ApiService;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.global.UserModel;

import java.util.HashMap;

public abstract class BaseRestFragment extends BaseFragment {


    public int pageNum = 1;
    public int pageSize = 12;

    public HashMap<String, Object> buildParams() {
        //重置pageNum
        if(pageNum <= 0){
            pageNum = 1;
        }

        HashMap<String, Object> params = UserModel.getInstance().getParamMap();
        params.put("pageSize",pageSize);
        params.put("pageNum",pageNum);
        params.put("sortField","play_times");

        // When comic home is shown without the anime module, type is fixed to 100; callers may
        // still overwrite it after this returns.
        if (UserModel.getInstance().showComicHome() && !UserModel.getInstance().showAnimeModule()){
            // 只有漫画时指定类型
            Integer type = 100;

            params.put("type",type);
        }

        return params;
    }

    public ApiService getApiService(){
        return ApiServiceHolder.getApiService();
    }
}
