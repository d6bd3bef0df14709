/*
 * Process-wide holder of contact data. It serves a fixed first-level list of eight categories, a
 * second-level list and a sorted sample contact list. The first-level list is built lazily and
 * then reused. The sample list is rebuilt and sorted by pinyin on every call.
 */
package dcdb.taianzw.com.contacts.modle;

import dcdb.taianzw.com.contacts.bean.ContactsBean;
import dcdb.taianzw.com.contacts.bean.ContactsOneLevelBean;
import dcdb.taianzw.com.contacts.bean.ContactsTowLevelBean;
import dcdb.taianzw.com.contacts.utils.PinYinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactsDataUtil {

    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    private static ContactsDataUtil contactsDataUtil;
    private List<ContactsOneLevelBean.ContactsOneLevelListBean> firstList;
    private List<ContactsTowLevelBean> secondList;
    private List<ContactsBean> testList;

    private ContactsDataUtil(){

    }

    /**
     * Synchronized, so concurrent first calls cannot create two instances.
     */
    public static synchronized ContactsDataUtil getInstance(){
        if(contactsDataUtil==null){
            contactsDataUtil=new ContactsDataUtil();
        }
        return contactsDataUtil;
    }

    /**
     * Built on the first call and then returned as the same list object, so changes a caller makes
     * are seen by every later caller. The ids run 0 to 7 in list order, so each entry's id equals
     * its index.
     */
    public List<ContactsOneLevelBean.ContactsOneLevelListBean> getFirstList(){
        if(firstList==null){
            firstList=new ArrayList<>();
            firstList.add(new ContactsOneLevelBean.ContactsOneLevelListBean("","市领导",0));
            firstList.add(new ContactsOneLevelBean.ContactsOneLevelListBean("","市直部门单位",1));
            firstList.add(new ContactsOneLevelBean.ContactsOneLevelListBean("","县市区",2));
            firstList.add(new ContactsOneLevelBean.ContactsOneLevelListBean("","园区",3));
            firstList.add(new ContactsOneLevelBean.ContactsOneLevelListBean("","十大产业专班",4));
            firstList.add(new ContactsOneLevelBean.ContactsOneLevelListBean("","五大支撑专班",5));
            firstList.add(new ContactsOneLevelBean.ContactsOneLevelListBean("","产业、推进专班",6));
            firstList.add(new ContactsOneLevelBean.ContactsOneLevelListBean("","网站、督导平台服务",7));
        }
        return firstList;
    }

    /**
     * Nothing in this class assigns secondList, so this returns null unless it is set elsewhere.
     */
    public List<ContactsTowLevelBean> getSecondList(){
        return secondList;
    }

    //测试联系人数据，按拼音排序
    public List<ContactsBean> getContactsTestData(){
        // A new list is made on every call, and the previous one is replaced.
        testList=new ArrayList<>();
        testList.add(new ContactsBean("Dave"));
        testList.add(new ContactsBean("林一舟"));
        testList.add(new ContactsBean("许文涛"));
        testList.add(new ContactsBean("阿钟"));
        testList.add(new ContactsBean("郑雨辰"));
        testList.add(new ContactsBean("何静怡"));
        testList.add(new ContactsBean("唐立明"));
        testList.add(new ContactsBean("宋某人"));
        testList.add(new ContactsBean("刘某人"));
        testList.add(new ContactsBean("Tony"));
        testList.add(new ContactsBean("老刘"));
        testList.add(new ContactsBean("隔壁老王"));
        testList.add(new ContactsBean("孔德华"));
        testList.add(new ContactsBean("魏楠"));
        testList.add(new ContactsBean("成龙"));
        testList.add(new ContactsBean("那英"));
        testList.add(new ContactsBean("韩冰"));
        testList.add(new ContactsBean("沙宝亮"));
        testList.add(new ContactsBean("邓凯"));
        testList.add(new ContactsBean("张大爷"));
        testList.add(new ContactsBean("张哥"));
        testList.add(new ContactsBean("张娃子"));
        testList.add(new ContactsBean("樟脑丸"));
        testList.add(new ContactsBean("罗斌"));
        testList.add(new ContactsBean("Tom"));
        testList.add(new ContactsBean("阿三"));
        testList.add(new ContactsBean("肖奈"));
        testList.add(new ContactsBean("贝微微"));
        testList.add(new ContactsBean("钱小满"));
        testList.add(new ContactsBean("彭程"));
        testList.add(new ContactsBean("顾晨"));

        // The same 31 names are added a second time, giving 62 entries with every name duplicated.
        testList.add(new ContactsBean("Dave"));
        testList.add(new ContactsBean("林一舟"));
        testList.add(new ContactsBean("许文涛"));
        testList.add(new ContactsBean("阿钟"));
        testList.add(new ContactsBean("郑雨辰"));
        testList.add(new ContactsBean("何静怡"));
        testList.add(new ContactsBean("唐立明"));
        testList.add(new ContactsBean("宋某人"));
        testList.add(new ContactsBean("刘某人"));
        testList.add(new ContactsBean("Tony"));
        testList.add(new ContactsBean("老刘"));
        testList.add(new ContactsBean("隔壁老王"));
        testList.add(new ContactsBean("孔德华"));
        testList.add(new ContactsBean("魏楠"));
        testList.add(new ContactsBean("成龙"));
        testList.add(new ContactsBean("那英"));
        testList.add(new ContactsBean("韩冰"));
        testList.add(new ContactsBean("沙宝亮"));
        testList.add(new ContactsBean("邓凯"));
        testList.add(new ContactsBean("张大爷"));
        testList.add(new ContactsBean("张哥"));
        testList.add(new ContactsBean("张娃子"));
        testList.add(new ContactsBean("樟脑丸"));
        testList.add(new ContactsBean("罗斌"));
        testList.add(new ContactsBean("Tom"));
        testList.add(new ContactsBean("阿三"));
        testList.add(new ContactsBean("肖奈"));
        testList.add(new ContactsBean("贝微微"));
        testList.add(new ContactsBean("钱小满"));
        testList.add(new ContactsBean("彭程"));
        testList.add(new ContactsBean("顾晨"));
        // The list is sorted in place, and the same reference is returned.
        testList=sortByHeadWord(testList);
        return testList;
    }


    /**
     * Takes a raw List, so the compiler does not check that the elements are ContactsBean. Any
     * other element type fails with a ClassCastException inside the comparator.
     */
    private List<ContactsBean> sortByHeadWord(List testlist) {
        // Collections.sort is stable, so the two copies of each name stay next to each other in
        // insertion order.
        Collections.sort(testlist, new Comparator<ContactsBean>() {
            @Override
            public int compare(ContactsBean lhs, ContactsBean rhs) {
                String chineseStr1 = lhs.getName();
                String chineseStr2 = rhs.getName();
                // Pinyin is converted afresh on every comparison, so each name is converted many
                // times during one sort.
                String py1 = PinYinUtils.getPinyin(chineseStr1);
                String py2 = PinYinUtils.getPinyin(chineseStr2);
                // String.compareTo orders by character code. For example, if the pinyin strings
                // are "zhangge" and "zhangdaye", the fifth character gives 'g' > 'd', so the
                // second name sorts first.
                return py1.compareTo(py2);
            }
        });
        return testlist;
    }
}
