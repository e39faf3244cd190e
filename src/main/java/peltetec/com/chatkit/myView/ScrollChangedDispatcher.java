/*
 * Keeps a list of scroll listeners and passes each scroll change to every non-null listener, in
 * the order they were added.
 */
package peltetec.com.chatkit.myView;

import java.util.ArrayList;
import java.util.List;

public class ScrollChangedDispatcher  {

List<OnScrollChangedListener> listeners = new ArrayList<OnScrollChangedListener>();
/**
 * The list accepts duplicates, so a listener added twice is called twice, and one removal drops
 * only one entry.
 */
public void AddOnScrollChangedListener(OnScrollChangedListener listener){
listeners.add(listener);
}

public void RemoveOnScrollChangedListener(OnScrollChangedListener listener){
listeners.remove(listener);
}

public void NotifyOnScrollChanged(int l, int t, int oldl, int oldt){
if(listeners==null || listeners.size()==0) return ;
for(int i=0;i<listeners.size();i++){
if(listeners.get(i)!=null) {
listeners.get(i).onScrollChanged(l,t,oldl,oldt);
}
}
}
}
