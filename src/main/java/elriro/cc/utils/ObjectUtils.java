/*
 * Copies a list of column entries while dropping later duplicates, judged by equals.
 */
package elriro.cc.utils;

import com.huawei.hms.videoeditor.materials.HVEColumnInfo;

import java.util.ArrayList;
import java.util.List;

public class ObjectUtils {
   public static List<HVEColumnInfo> removeDupliByRecordId(List<HVEColumnInfo> columns) {
      List<HVEColumnInfo> listNew = new ArrayList<>();
      for (HVEColumnInfo column : columns) {
         // Uses equals via contains, keeping the first occurrence in its original order; each
         // check scans the new list, so cost grows quadratically.
         if (!listNew.contains(column)) {
            listNew.add(column);
         }
      }
      return listNew;
   }

}
