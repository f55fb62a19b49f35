/*
 * Hosts one page fragment in the activity's content container and forwards that fragment's
 * creation, view and lifecycle callbacks to overridable hooks on the activity, so a subclass can
 * be written as an activity while the work runs inside a fragment. onCreate registers a model list
 * keyed by this activity's hash code. getModel reaches the models through ModelManager, and
 * onDestroy removes the list. Back presses go first to the top back-stack fragment or the hosted
 * page, and fall through to the default handling only when that fragment declines. A loading
 * dialog and a lazily built model handler are also owned here and released in onDestroy.
 */
package com.dalvatec.app_framework;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.dalvatec.app_framework.model.BaseModel;
import com.dalvatec.app_framework.model.ModelHandler;
import com.dalvatec.app_framework.model.ModelManager;
import com.zaltatro.android.R;

import java.lang.reflect.Field;

public abstract class BaseActivity extends FragmentActivity implements PageDelegate {
	private BasePageFragment pageFragment;

	private ModelHandler modelHandler;

	private final FragmentHelper[] fragmentHelpers = new FragmentHelper[2];
	@Override
	public void onBackPressed() {
		FragmentManager manager=getSupportFragmentManager();
		BasePageFragment fragment=null;
		// The name of the top back-stack entry is used as a fragment tag, and the found fragment
		// is cast to BasePageFragment; with three entries, index is 3 and the entry at position 2
		// is read.
		int index=manager.getBackStackEntryCount();
		if (index>0){
			fragment= (BasePageFragment) manager.findFragmentByTag(manager.getBackStackEntryAt(index-1).getName());
		}
		// With an empty back stack, or no fragment under that name, the hosted page fragment gets
		// the back press instead.
		if (fragment==null){
			fragment=pageFragment;
		}
		// A fragment returning true from onBackPressed consumes the event; otherwise the default
		// handling pops the back stack or finishes the activity.
		if (fragment==null || !fragment.onBackPressed()) {
			try {
				super.onBackPressed();
			} catch (IllegalStateException e) {
				// State already saved: clear the flag via reflection, retry, then restore it
				try {
					// getDeclaredField looks only at the manager's runtime class, so the field is
					// found only if that class itself declares it; any failure is printed and the
					// back press is dropped.
					Field field=manager.getClass().getDeclaredField("mStateSaved");
					field.setAccessible(true);
					field.set(manager, false);
					super.onBackPressed();
					field.set(manager,true);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	@Deprecated
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity's models are kept for its life (nothing created its model list, so
		// every getModel call built a new, empty model and the pages lost what was set on it)
		ModelManager.getManager().createModelList(hashCode());
		// The tag is always InActivityFragment's class name, even when createPageFragment returns
		// another subclass, so a fragment restored after recreation is found under it and no
		// second one is added.
		String tag = InActivityFragment.class.getName();
		FragmentManager fragmentManager = getSupportFragmentManager();
		pageFragment = (BasePageFragment) fragmentManager.findFragmentByTag(tag);
		if (pageFragment == null) {
			pageFragment = createPageFragment(savedInstanceState);
			if (pageFragment != null) {
				// Guarantees handleArguments in the page receives a non-null bundle.
				if (pageFragment.getArguments()==null){
					pageFragment.setArguments(new Bundle());
				}
				// Placing the page in android.R.id.content is what makes isPageMode true for it;
				// commitAllowingStateLoss avoids the exception a plain commit throws once state
				// has been saved.
				fragmentManager.beginTransaction().replace(android.R.id.content, pageFragment, tag).commitAllowingStateLoss();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (pageFragment !=null){
			pageFragment.onNewIntent(intent);
		}
	}

	/**
	 * Default page that passes its callbacks back to the hosting BaseActivity; each call checks
	 * getActivity for null because the fragment may already be detached.
	 */
	public static class InActivityFragment extends BasePageFragment {

		@Override public void onBaseCreate(Bundle savedInstanceState) {
			super.onBaseCreate(savedInstanceState);
			BaseActivity activity = (BaseActivity) getActivity();
			if (activity != null) {
				activity.onPageCreate(savedInstanceState);
			}
		}

		@Override public View onBaseCreateView(LayoutInflater inflater) {
			BaseActivity baseActivity = (BaseActivity) getActivity();
			return baseActivity == null ? null : baseActivity.onBaseCreateView(inflater);
		}

        /**
         * Returning null means hasAnimation is never set, so initViewOnAnimEnd runs straight from
         * onViewCreated, and onCreateAnimation returns an empty animation for any requested
         * transition.
         */
        @Override protected Animation loadAnimation(int transit, boolean enter, int nextAnim) {
            return null;
        }

        @Override
		public void onBaseViewCreate(View view, Bundle savedInstanceState) {
			super.onBaseViewCreate(view, savedInstanceState);
			BaseActivity activity = (BaseActivity) getActivity();
			if (activity != null) {
				activity.onPageViewCreated(view, savedInstanceState);
			}
		}

		@Override public void initViewOnAnimEnd(View rootView) {
			BaseActivity activity = (BaseActivity) getActivity();
			if (activity != null) {
				activity.initViewOnAnimEnd(rootView);
			}
		}

        @Override
        public void onPause() {
            super.onPause();
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.onPagePause();
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.onPageStop();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.onPageResume();
            }
        }
	}

	/**
	 * Subclasses may return another BasePageFragment, or null to host no page; it is called only
	 * when no fragment was restored under the tag.
	 */
	protected BasePageFragment createPageFragment(Bundle savedInstanceState) {
		return new InActivityFragment();
	}

	public int getLoadingLayoutId() {
        return R.layout.dalvatec_base_loading;
    }

	/**
	 * Built on the first showLoadingDialog call and reused after that, so its layout id is read
	 * only once.
	 */
	private final class LoadingDialog extends Dialog {
		private LoadingDialog(Context context) {
			super(context, R.style.dalvatec_BaseDialog);
			setContentView(getLoadingLayoutId());
		}
	}

	private LoadingDialog loadingDialog;

	/**
	 * Both cancel flags are set on every call, so a reused dialog takes the latest values.
	 */
	protected void showLoadingDialog(boolean cancelable, boolean cancelOnTouchOutside) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
		loadingDialog.setCancelable(cancelable);
		loadingDialog.show();
	}

	protected void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

    protected void onPageResume() {
    }
    protected void onPageStop() {
    }
    protected void onPagePause() {
    }

	public void onPageCreate(Bundle savedInstanceState) {
	}

	public void onPageViewCreated(View rootView, Bundle savedInstanceState) {
	}

	@Override
	public Context getPageContext() {
		return this;
	}

	public TipsPageProvider getPageHelper() {
		return pageFragment == null ? null : pageFragment.getPageHelper();
	}

	/**
	 * Created on first use and kept until onDestroy quits it; page fragments in this activity
	 * reach the same handler through BasePageFragment.getModelHandler.
	 */
	public ModelHandler getModelHandler() {
		if (modelHandler == null) {
			modelHandler = new ModelHandler();
		}
		return modelHandler;
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Uses the same hashCode key as onCreate, so the list registered there is the one removed.
		ModelManager.getManager().destoryModelList(hashCode());
		dismissLoadingDialog();
		loadingDialog = null;
		if (modelHandler != null) {
			modelHandler.quit();
			modelHandler = null;
		}
	}

	/**
	 * Passes this activity to ModelManager; BasePageFragment.getModel passes getActivity, the same
	 * object for pages hosted here.
	 */
	public <T extends BaseModel> T getModel(Class<T> modelClass) {
		return ModelManager.getManager().getModel(this, modelClass);
	}
}
