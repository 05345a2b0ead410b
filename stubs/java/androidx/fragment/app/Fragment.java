// Stand-in for androidx.fragment's Fragment (the fragment library is not served here). It is the
// framework android.app.Fragment: added through the framework FragmentManager of its activity, it
// gets onCreateView, onActivityCreated, onResume, setHasOptionsMenu / onCreateOptionsMenu /
// onOptionsItemSelected, startActivity / startActivityForResult / onActivityResult, getActivity,
// getContext, getResources and getView from the framework.
package androidx.fragment.app;

/**
 * The androidx Fragment does not extend android.app.Fragment.
 */
public class Fragment extends android.app.Fragment {
}
