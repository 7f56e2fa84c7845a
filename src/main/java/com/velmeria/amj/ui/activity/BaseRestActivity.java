/*
 * Base for activities that call the REST API. It exposes the shared ApiService and builds the
 * common request parameters with paging and sort fields.
 */
package com.velmeria.amj.ui.activity;

import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.engine.ApiService;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.global.UserModel;

import java.util.HashMap;

public abstract class BaseRestActivity extends BaseActivity {

    public int pageNum = 1;
    public int pageSize = 12;

    public ApiService getApiService() {
        return ApiServiceHolder.getApiService();
    }

    public HashMap<String, Object> buildParamMap() {
        // Clamps the page number, so 0 or a negative value becomes 1 before it is sent.
        pageNum = pageNum <=0 ? 1 : pageNum;
        HashMap<String, Object> paramsMap = UserModel.getInstance().getParamMap();
        paramsMap.put("pageSize", pageSize);
        paramsMap.put("pageNum", pageNum);
        paramsMap.put("sortField", "play_times");
        // The type filter is added only when the comic home is shown and the anime module is not.
        if(UserModel.getInstance().showComicHome() && !UserModel.getInstance().showAnimeModule()){
            paramsMap.put("type", 100);
        }
        return paramsMap;
    }
}
