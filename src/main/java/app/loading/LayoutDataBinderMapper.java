/*
 * Maps the two row layouts to their data binding classes. A view's layout id is turned into a
 * local number, the view's tag is checked against the expected layout tag, and the matching
 * binding is built. Layout ids it does not know give null, and other binding libraries are reached
 * through collectDependencies.
 */
package app.loading;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.sms.list.binding.SendSmsItemBinding;
import app.sms.list.binding.TaskItemBinding;

import com.dravinia.sms.pro.R;

import java.util.ArrayList;
import java.util.List;

public class LayoutDataBinderMapper extends DataBinderMapper {
   private static final int LAYOUT_ITEMROWGONDERIMDETAY = 1;
   private static final int LAYOUT_ITEMROWGONDERIMLISTESI = 2;
   /**
    * Keys are layout resource ids and values are the local numbers 1 and 2; SparseIntArray.get
    * returns 0 for a missing key, which is how unknown layouts are detected below.
    */
   public static final SparseIntArray layoutIds = new SparseIntArray(2);

   static {
      layoutIds.put(R.layout.item_row_gonderim_detay, 1);
      layoutIds.put(R.layout.item_row_gonderim_listesi, 2);
   }

   @Override
   public List<DataBinderMapper> collectDependencies() {
      ArrayList<DataBinderMapper> result = new ArrayList<>(1);
      // Adds the base adapters mapper as the only dependency.
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      return result;
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      int localizedLayoutId = layoutIds.get(layoutId);
      if(localizedLayoutId > 0) {
         // A known layout whose root has no tag, or the wrong tag, fails with an exception instead
         // of returning null.
         Object tag = view.getTag();
         if(tag == null) {
            throw new RuntimeException("view must have a tag");
         }

         switch(localizedLayoutId) {
         case LAYOUT_ITEMROWGONDERIMDETAY:
            if("layout/item_row_gonderim_detay_0".equals(tag)) {
               return new SendSmsItemBinding(component, view);
            }

            throw new IllegalArgumentException("The tag for item_row_gonderim_detay is invalid. Received: " + tag);
         case LAYOUT_ITEMROWGONDERIMLISTESI:
            if("layout/item_row_gonderim_listesi_0".equals(tag)) {
               return new TaskItemBinding(component, view);
            }

            throw new IllegalArgumentException("The tag for item_row_gonderim_listesi is invalid. Received: " + tag);
         }
      }

      return null;
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      // Both layouts have a single root, so no multi-root binding exists here.
      return null;
   }

   @Override
   public int getLayoutId(String tag) {
      // Reverse lookup from a binding tag to its layout resource id; any other tag, including
      // null, gives 0.
      if ("layout/item_row_gonderim_detay_0".equals(tag)) {
         return R.layout.item_row_gonderim_detay;
      }
      if ("layout/item_row_gonderim_listesi_0".equals(tag)) {
         return R.layout.item_row_gonderim_listesi;
      }
      return 0;
   }

   /**
    * The bindings' variable ids: 1 is the click handler, 2 the row's item.
    */
   @Override
   public String convertBrIdToString(int localId) {
      String[] names = {"_all", "handler", "item"};
      return localId >= 0 && localId < names.length ? names[localId] : null;
   }
}
