/*
 * Supplies a fixed help list of twenty question-and-answer entries about a body-composition scale
 * and its companion app. The entries are handed to a list view for display. A caller must pass a
 * view through setView before calling loadItems, because loadItems sends its result straight to
 * that view.
 */
package com.torravel.health.system.faq;

import com.torravel.health.system.presenter.FaqContract;
import com.torravel.health.system.model.VoiceOption;
import com.torravel.health.system.view.contract.VoiceListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no data of its own besides the view reference. Each call to loadItems rebuilds the whole
 * list from literals, so repeated calls produce equal but separate lists.
 */
public class FaqPresenter implements FaqContract {
    /**
     * Stays null until setView runs, and it has package-private access.
     */
    VoiceListView view;
    @Override
    public void loadItems() {
        // A fresh list is created on each call, so the view never receives a list that was changed
        // by an earlier call.
        List<VoiceOption> voiceOptions=new ArrayList<>();
        VoiceOption item1=new VoiceOption();
        // label holds the question text, including its own visible number. value holds the answer
        // text. Nothing links the visible number to the list position: label "3、" sits at index 2,
        // and the variable names skip item3.
        item1.label="1、设备屏幕为何不亮？";
        item1.value="A、电池电量是否足够。\nB、检查电池是否已装好。";
        // add(index, element) with an index equal to the current size acts as an append. Entries
        // must keep consecutive indices 0, 1, 2 and so on. For example, calling add(5, x) on a
        // list of size 3 throws IndexOutOfBoundsException, and reusing an index shifts later
        // entries down.
        voiceOptions.add(0,item1);

        VoiceOption item2=new VoiceOption();
        item2.label="2、为何移动后，称重会重接近2kg？";
        item2.value="称重完成后，秤会进入归零复位，如果在归零复位前提起秤，会导致将秤本身重量排除在归零复位外，再次称重时就会将秤本身重量叠加到人体重量上面。所以在秤移动后，可以先踩踩秤，让秤进入复位归零，２-３秒后就可以测试啦。如果您的秤平常都不会移动的话，那就没问题可以直接测试。";
        voiceOptions.add(1,item2);

        VoiceOption item4=new VoiceOption();
        item4.label="3、电池能用多久？";
        item4.value="标配电池为试用电池，寿命与使用习惯相关，一般3-6个月。如果是更换的电池寿命跟选择电池的材质及型号有关系。";
        voiceOptions.add(2,item4);

        VoiceOption item5=new VoiceOption();
        item5.label="4、是否合适孕妇使用？";
        item5.value="未有任何科学证明体脂率测试对孕妇有损伤，但也没有任何科学证明体脂率测试对孕妇没有损伤。建议穿鞋仅测量体重。";
        voiceOptions.add(3,item5);

        VoiceOption item6=new VoiceOption();
        item6.label="5、体脂率等这些是怎么计算出来的？";
        item6.value="采用生物电阻抗法（BIA），将非常微弱的交流电流导入人体，然后根据体内情况测量得出人体阻抗。通过专用算法计算出人体内各项参数的指标。";
        voiceOptions.add(4,item6);

        VoiceOption item7=new VoiceOption();
        item7.label="6、BMI、体脂率等这些参数是什么意思？";
        // Multi-part answers are joined with "\n" inside one string, so the view must render line
        // breaks to keep each term on its own line.
        item7.value="BMI：身体质量指数，国际上常用的衡量人体胖瘦程度以及是否健康的一个标准。\n" +
                "体脂率：人体内脂肪所占的比例。\n" +
                "肌肉量：人体内的肌肉比例，是消耗热量的重要组织。\n" +
                "内脏脂肪等级：内脏脂肪堆积的程度。\n" +
                "基础代谢率：人体在非活动状态下，维持生命所需必须消耗的能量。\n" +
                "水分率：水分在身体中占的比例。\n" +
                "骨量：骨量是指单位体积内，骨组织包括骨矿物质（钙、磷等）和骨基质（骨胶原、蛋白质、无机盐等）含量。\n" +
                "皮下脂肪率：贮存于皮下的脂肪组织。\n" +
                "体年龄：反映身体机能的一个指标。";
        voiceOptions.add(5,item7);

        VoiceOption item8=new VoiceOption();
        item8.label="7、数据不正确，数据波动太大？";
        item8.value="测量的数据跟环境及人体状况有较大关系。需要确保秤放在平稳而坚硬的地板。人的一天随着水份变化会影响体重和体脂率，一天的数据会出现波动。所以尽量在每天同一时间同一条件下测量会更精确，测量时赤脚并尽量穿轻薄衣服。";
        voiceOptions.add(6,item8);

        VoiceOption item9=new VoiceOption();
        item9.label="8、为何要光脚测量？";
        item9.value="采用的生物电阻抗法需要测试人体电阻，所以需要光脚，同时尽可能保证干净。";
        voiceOptions.add(7,item9);

        VoiceOption item10=new VoiceOption();
        item10.label="9、为什么我的手机蓝牙跟设备连接不上？";
        // Each lettered sub-point (A, B, C) ends in "\n" except the last, so the string has no
        // trailing blank line.
        item10.value="A、手机是否已经打开蓝牙，APP上有提示蓝牙未打开标识。\n" +
                "B、是否之前已绑定过一台智能人体秤设备。如果手机已绑定一台智能人体秤设备，需要新增设备，需要在系统上按新增设备的方式操作。\n" +
                "C、手机使用的系统及机型是否符合推荐：android4.3以上、需要支持蓝牙4.0。\n" +
                "D、手机蓝牙是否已连接到其他蓝牙设备上了。\n" +
                "E、重启一下手机蓝牙或者重启一下手机。";
        voiceOptions.add(8,item10);


        VoiceOption item11=new VoiceOption();
        item11.label="10、为什么测试完成之后，当秤上的屏幕熄灭后再打开APP无法接受数据？";
        item11.value="A、需要正确测量出体脂率才能在秤的屏关闭后还能正确上传。\n" +
                "B、正确测量完成后在５分钟内能正常上传数据，超过5分钟秤的蓝牙会关闭。";
        voiceOptions.add(9,item11);

        VoiceOption item12=new VoiceOption();
        item12.label="11、为什么称重完成之后，5分钟内能接收数据，5分钟之后就不能接受数据？";
        item12.value="A、如果需要长时间能接收数据，必须保持蓝牙一直在发放信号，从使用角度考虑，用户在测量完后，舒服地躺在床上或者沙发上打开手机慢慢查看，５分钟时间足够。从环保角度考虑蓝牙一直在发送信号，等待接收数据会比较耗电。\n" +
                "B、从另一方面考虑，目前家庭使用无线设备越来越多，如果长时间在传播，有可能会影响其他无线设备的正常使用。同时作为高频传输信号，在家里少一个还是比较好的，对于辐射虽然砖家都说没影响，但是大家懂的……";
        voiceOptions.add(10,item12);

        VoiceOption item13=new VoiceOption();
        item13.label="12、为什么要正确测量出体脂率才能实现秤的屏关闭后数据还能上传到手机？";
        item13.value="大部分用户比较喜欢随时测量体重，我们提供LED屏显示体重可以方便用户快捷查看体重，无需要再打开手机，如果每次仅作体重测量都保持长时间的蓝牙连接，既不环保，也仅能在APP上显示体重。";
        voiceOptions.add(11,item13);

        VoiceOption item14=new VoiceOption();
        item14.label="13、秤屏幕最上角的弧形LED在转是什么意思？";
        item14.value="是在测试脂肪，先测试体重，当体重数值在闪动的时候，说明已锁定体重了，如果您只是想看一下体重，此时就可以下秤了，如果您想测试脂肪，就需要等弧形的LED灯转动停止才表示测试完成。";
        voiceOptions.add(12,item14);

        VoiceOption item15=new VoiceOption();
        item15.label="14、为什么放在不同的地面上，称重数据不一样？";
        item15.value="因为高精度传感器高度敏感，地面不平，或者放置在毛毯、软垫等柔软的表面，会导致数据不准确。";
        voiceOptions.add(13,item15);

        VoiceOption item16=new VoiceOption();
        item16.label="15、电流通过人体会不会有危险？";
        item16.value="是非常弱的电流，不会造成任何影响。但是需要注意绝对不要与起搏器等体内植入医用器械、人工肺等用于维持生命医用器械及心电图等佩戴型医用器械合用，以上器械很可能由于误操作、事故等对身体造成明显伤害。";
        voiceOptions.add(14,item16);

        VoiceOption item17=new VoiceOption();
        item17.label="16、安卓支持什么系统，支持那些手机";
        item17.value="Android系统支持android4.3，蓝牙4.0以上机型，代表机型有：三星S5 ，Note3，华为G6，HTC Desire816等";
        voiceOptions.add(15,item17);

        VoiceOption item18=new VoiceOption();
        item18.label="17、一台智能人体秤设备能否与多台手机或者平板连接？";
        item18.value="支持与多台APP终端连接，但是不能在同一时间连接，如果已经有一台终端已连接秤，需要连接另一台，需要将已连接秤的终端退出APP，断开蓝牙连接。才能连接另一台。";
        voiceOptions.add(16,item18);

        VoiceOption item19=new VoiceOption();
        item19.label="18、一台手机或者平板能否连接多台智能人体秤设备？";
        item19.value="在初次使用智能人体秤设备时，打开APP并打开设备会自动进行设备绑定，设备与手机绑定后，手机仅能连接该设备，如果手机需要连接另一台设备，需要在设置菜单里面添加绑定设备。";
        voiceOptions.add(17,item19);


        VoiceOption item20=new VoiceOption();
        item20.label="19、为何未满18周岁有些指标测试不出来？";
        item20.value="未成年人未发育完全，内脏脂肪、肌肉量、骨量及体年龄测试均不准确，所以未显示出来。";
        voiceOptions.add(18,item20);

        VoiceOption item21=new VoiceOption();
        item21.label="20、为何未满10周岁有些指标测试不出来？";
        item21.value="儿童在成长期指标测试不准确，所以仅能显示体重。";
        voiceOptions.add(19,item21);
        // This is the only output of the method. If setView was never called, view is null here
        // and this call throws NullPointerException after the list is already built.
        view.showVoiceList(voiceOptions);
    }

    @Override
    public void setView(VoiceListView view) {
        // Replaces any earlier view without a check, so later loadItems calls go only to the most
        // recently set view, or fail if null was passed.
        this.view=view;
    }
}
