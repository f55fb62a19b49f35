/*
 * Loads the tab's content lazily. A component provider is looked up by name on a background
 * executor, then a zero-delay task builds the provider's fragment for the given key, passes on
 * this fragment's arguments and adds it through the parent callback. A missing provider or any
 * failure shows the error state.
 */
package com.zaltatro.ktv.android.main.activity;

import android.support.v4.app.Fragment;

import com.zaltatro.common.base.page.PageId;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.ktv.android.common.helper.DelayedTaskHelper;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;

@PageId(id = 337257499)
public class KRoomXTabFragment extends LiveMainXTabFragment{
    
    
    @Override
    protected void loadLiveFragment() {
    	// The module lookup runs off the calling thread; only its result is handed to the posted
    	// task.
    	BackgroundExecutor.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				KtvComponentProvider component = KtvModuleRouter.getModule("LiveMainXTabFragment");
		        DelayedTaskHelper.postDelayed(new FragmentLoadTask(component), 0L);
			}
		});
    }
    
    private class FragmentLoadTask implements Runnable {
        private KtvComponentProvider target;
        FragmentLoadTask(KtvComponentProvider target) {
            this.target = target;
        }

        @Override
        public void run() {
            if (this.target == null) {
                KRoomXTabFragment.this.showError();
            } else {
                // Stays true unless addFragment returns normally, so any exception or Error thrown
                // while creating, casting or adding the fragment leads to showError below.
                boolean isSequence = true;
                try {
                	Fragment fragment = (Fragment) target.getKtvTarget().getKtvSecondBaseFragmentClass("KTVCenterFragment").newInstance();
                    fragment.setArguments(KRoomXTabFragment.this.getArguments());
                    KRoomXTabFragment.this.parentCallback.addFragment((KtvSwipeBaseFragment) fragment, 2);
                    isSequence = false;
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e2) {
                    e2.printStackTrace();
                } catch (Exception e3) {
                    e3.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
                if (isSequence) {
                    KRoomXTabFragment.this.showError();
                }
            }
        }
    }

}
