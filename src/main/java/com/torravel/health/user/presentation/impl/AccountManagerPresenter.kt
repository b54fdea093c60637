/*
 * Drives account linking for the account management screen: each method calls a UserStore request
 * and routes the result back to AccountManagerView. Binding, unbinding and forced binding pass an
 * int type through untouched, so the view can tell which account kind the callback concerns.
 * weiXinBind chains into forceBindAccount and fixes type at 1. When a bind or forced bind fails
 * with type 1, 2 or 3, the stored key_weixin_bind_state flag is reset to false and committed.
 */
package com.torravel.health.user.presentation.impl

import com.torravel.health.base.ApiResult
import com.torravel.health.base.Presenter
import com.torravel.health.base.ProgressBarSubscriber
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.user.bizcase.WeixinCase
import com.torravel.health.user.model.ForceBindBean
import com.torravel.health.user.model.UserModel
import com.torravel.health.user.model.WeixinInfoModel
import com.torravel.health.user.store.UserStore

class AccountManagerPresenter(view: AccountManagerView) : Presenter<AccountManagerView>(view) {

    //绑定成功后回调AccountManagerView.BindAccount()
    fun BindAccount(wxOpenid: String?, wbOpenid: String?, qqOpenid: String?, phone: String?,type: Int) {
        UserStore.BindAccount(wxOpenid, wbOpenid, qqOpenid, phone)
                .subscribe(object : TitleBarSubscriber<ApiResult.Status>(view) {
                    override fun onNext(t: ApiResult.Status) {
                        super.onNext(t)
                        if (t.isSuccess()) {
                            view.BindAccount(wxOpenid, wbOpenid, qqOpenid, phone,type)
                        }
                    }
                    override fun onError(e: Throwable) {
                        super.onError(e)

                        // Types 1, 2 and 3 all write false to the same key_weixin_bind_state
                        // entry; any other type leaves stored state unchanged.
                        when(type){
                            1->{
                                SpHelper.getInstance().configEditor.putBoolean("key_weixin_bind_state",false).commit()
                            }
                            2->{
                                SpHelper.getInstance().configEditor.putBoolean("key_weixin_bind_state",false).commit()
                            }
                            3->{
                                SpHelper.getInstance().configEditor.putBoolean("key_weixin_bind_state",false).commit()
                            }
                        }

                    }
                })

    }

    fun UnBindAccount(wxOpenId: String?, wbOpenid: String?, qqOpenid: String?,type: Int) {
        UserStore.UnBindAccount(wxOpenId, wbOpenid, qqOpenid)
                .subscribe(object : TitleBarSubscriber<ApiResult.Status>(view) {
                    override fun onNext(t: ApiResult.Status) {
                        super.onNext(t)
                        if (t.isSuccess()) {
                            view.UnBindAccount(wxOpenId, wbOpenid, qqOpenid,type)
                        }
                    }
                })
    }

    //绑定微信
    fun weiXinBind(weiXinInfoModel: WeixinInfoModel,isForce:Boolean=false){
        // The ids passed on come from a WeixinInfoModel built over SpHelper, not from the
        // weiXinInfoModel argument; bindType becomes "1" when isForce is set, else "0".
        WeixinCase().getUserInfo(weiXinInfoModel).subscribe(object : ProgressBarSubscriber<UserModel>(view.ctx){
            override fun onNext(userModel: UserModel) {
                val model=WeixinInfoModel(SpHelper.getInstance())
                forceBindAccount(model.openId,model.unionid,null,if (isForce) "1" else "0",1)
            }
        })
    }

    //强制绑定
    //coerciveFlag不为1时回调AccountManagerView.forceBindState()，否则回调AccountManagerView.BindAccount()
    fun forceBindAccount(wxOpenid: String?,unionid:String?,phone: String?,bindType:String,type:Int){
        // Example: a coerciveFlag of 1 goes straight to view.BindAccount with empty weibo and qq
        // ids, while any other value, such as 0, hands msg and the flag to forceBindState. Both
        // msg and coerciveFlag are asserted non-null on that path, so a response lacking them
        // throws.
        UserStore.forceBindAccount(wxOpenid,unionid,phone,bindType).subscribe(object : TitleBarSubscriber<ForceBindBean>(view){
            override fun onNext(t: ForceBindBean) {
                super.onNext(t)
                if(t.coerciveFlag!=1){
                    view.forceBindState(t.msg!!,t.coerciveFlag!!,wxOpenid,unionid,phone,type)
                }else{
                    view.BindAccount(wxOpenid,"","",phone,type)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Same reset as in BindAccount: only types 1 to 3 clear key_weixin_bind_state.
                when(type){
                    1->{
                        SpHelper.getInstance().configEditor.putBoolean("key_weixin_bind_state",false).commit()
                    }
                    2->{
                        SpHelper.getInstance().configEditor.putBoolean("key_weixin_bind_state",false).commit()
                    }
                    3->{
                        SpHelper.getInstance().configEditor.putBoolean("key_weixin_bind_state",false).commit()
                    }
                }
            }
        })
    }


}
