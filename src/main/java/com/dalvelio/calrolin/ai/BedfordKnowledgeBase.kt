/*
 * Picks blocks of inverter reference text to hand to a chat assistant, and formats the inverter
 * and motor catalogs it is given as text for the same use. retrieveRelevantContext first decides
 * whether the prompt concerns the inverter, or whether it is a short follow-up to the last two
 * history messages. It then scores every entry of sections by which of its regexes and trigger
 * terms appear, and joins the content of the top entries, falling back to two fixed entries when
 * none scores. A notice asking for the firmware version is appended unless the caller suppresses
 * it or versionRegex finds a version. The object holds only fixed lists and compiled regexes, so
 * calls share no mutable state; section scoring runs on lowercased text so that the lowercase
 * triggers and case-sensitive regexes line up.
 */
package com.dalvelio.calrolin.ai

import com.syromex.calrolin.data.BedfordInverterModel
import com.syromex.calrolin.data.SubmersibleMotorModel
import kotlin.text.Regex

/**
 * Bedford inverter reference material: knowledge sections that are picked by
 * keyword triggers and regexes, plus general indicators and code/version patterns.
 */
object BedfordKnowledgeBase {

    /**
     * One reference entry. The triggers are plain lowercase strings. The regexes are compiled
     * without IGNORE_CASE and written in lowercase. Both therefore only line up with text that is
     * already lowercase, so they are run on the lowercased prompt. The content field holds the
     * reference text itself, and the title is a one-line heading for it.
     */
    data class KbSection(
        val id: String,
        val title: String,
        val triggers: List<String>,
        val regexes: List<Regex>,
        val content: String,
    )

    /**
     * Order matters here. buildFullCatalogAndManualDigest emits the entries in this order, and
     * score ties keep it because sortedByDescending is stable. The fallback in
     * retrieveRelevantContext also takes index 1 (c0207_c0212_changelog) and index 3 (error_codes)
     * by position, so inserting or reordering entries changes what an unscored but related prompt
     * receives. trimIndent drops the blank first line that follows each opening triple quote.
     */
    private val sections: List<KbSection> = listOf(

        // 1) حل خطأ P.OFF الرسمي لإصدارات B503DSL
        KbSection(
            id = "poff_solution",
            title = "حل خطأ P.OFF الرسمي لإصدارات B503DSL (CC02.09 / CC02.10 / C02.12)",
            triggers = listOf(
                "p.off", "poff", "p off", "p.ff",
                "انخفاض الجهد", "جهد ناقص", "cc02.09", "cc02.10", "cc2.09", "cc2.010",
                "c02.09", "c02.10", "c02.12", "v2.09", "2.09", "2.10",
                "f0.05", "f0-05", "f0.06", "f0.07", "fe.08", "fe-08", "fe.00", "63128",
                "fa.06", "fa-06", "fa.03", "f0.17", "اعادة ضبط", "إعادة ضبط",
                "ضبط المصنع", "vmp",
            ),
            regexes = listOf(
                Regex("""\bp\.?\s*o?ff\b"""),
                Regex("""\b(f0[.\-]05|f0[.\-]06|f0[.\-]07|f0[.\-]17|fe[.\-]00|fe[.\-]08|fa[.\-]06|fa[.\-]03)\b"""),
                Regex("""\b(cc?0?2\.09|cc?0?2\.0?10|c0?2\.12|v2\.09)\b"""),
            ),
            content = """
[مرجع بيدفورد الرسمي: حل خطأ P.OFF لإصدارات B503DSL V2.09 / CC02.09 / CC02.10 / C02.12]
1. القانون الذهبي لحل P.OFF (نشرة مصنع Guangzhou Bedford الرسمية + التطبيق العملي اليمني):
   • اضبط المعلمة F0.05 (جهد نقطة الطاقة القصوى MPPT) بدقة حسب ألواح الموقع:
     F0.05 = عدد ألواح السلسلة الواحدة (توالي) × جهد اللوح عند أقصى قدرة (Vmp)
   • مثال المصنع: 13 لوح 550W (Voc=49.62V, Vmp=41.57V) توالي ← F0.05 = 13 × 41.5 = 539.5V فيُلغى P.OFF فوراً.
   • مثال عملي تطبيقي (60 لوح ترينا 690W، Vmp=40.5V، 15 لوح لكل سلسلة، إنفرتر 55kW وغطاس 30kW):
     - F0.05 = 15 × 40.5 = 607V
     - F0.06 = 30 kW (أكبر خرج للإنفرتر بالكيلووات)
     - F0.07 = 30 kW (قدرة المحرك المقننة — ضروري جداً أن يكون F0.06 = F0.07 بنفس القيمة الحقيقية للمحرك حتى لو كانت قدرة الإنفرتر أكبر مثل 55kW).
   • تنبيه مهم للمولد/الكهرباء العامة: المعلمة F0.05 ليس لها علاقة بتشغيل المولد إطلاقاً؛ لضبط المولد/الشبكة افتح القائمة المخفية بـ F0.25 = 54321 ثم اضبط FA.03 = 500V (لأنظمة 380V) أو 260V (لأنظمة 220V).
2. الحلول المتقدمة وتتابع إعادة الضبط لحالة P.OFF المستمرة:
   • عتبة حماية الإضاءة/انخفاض الجهد (FE.08 عبر القائمة المخفية FE.00 = 63128):
     - في C02.09 و C02.10: ضبط المصنع 240V (لـ380V) و 80V (لـ220V)، ويمكن خفضها إلى 10V لإلغاء P.OFF.
     - في C02.12 (ومثل C02.07/C02.08): ضبط المصنع عاد إلى 10V (إلغاء P.OFF تلقائياً).
   • جهد بدء التشغيل الأدنى لحماية ريليه التشغيل (FA.06):
     - في C02.09 و C02.10: ضبط المصنع 350V (لـ380V) و 200V (لـ220V).
     - في C02.12: ضبط المصنع 10V (إلغاء P.OFF).
   • إعادة ضبط المصنع عند تداخل الإعدادات: F0.17 = 1 (و F0.17 = 2 لمسح سجل الأعطال)، ثم أعد التشغيل وأدخل F0.05 بدقة.""".trimIndent(),
        ),

        // 2) سجل تغييرات بيدفورد الرسمي لإصدارات C02.07 حتى C02.12
        KbSection(
            id = "c0207_c0212_changelog",
            title = "سجل التغييرات الرسمي لإصدارات B503DSL (C02.07 حتى C02.12) وأسرار البرمجة",
            triggers = listOf(
                "c02.07", "c02.08", "c02.09", "c02.10", "c02.12",
                "2.07", "2.08", "2.09", "2.10", "2.12", "تحديث", "الفرق بين", "إصدار", "اصدار",
                "f9.11", "fc.27", "fc.87", "fa.03", "fc.10", "fd.02", "f1.12", "f1.01", "f5.00",
                "f5.01", "f5.02", "f5.03", "f5.04", "f5.05", "f6.00", "f6.01", "f0.25", "54321",
                "الكشف الذكي", "mppt", "مولد", "المولد", "تذبذب", "كبح التذبذب", "مروحة",
                "التبريد", "نمط التوقف", "أطراف التحكم",
            ),
            regexes = listOf(
                Regex("""\b(c0?2\.(07|08|09|10|12)|2\.(07|08|09|10|12))\b"""),
                Regex("""\b(f9[.\-]11|fc[.\-]27|fc[.\-]87|fa[.\-]03|fc[.\-]10|fd[.\-]02|f1[.\-]12|f1[.\-]01|f5[.\-]0[0-5]|f6[.\-]0[01]|f0[.\-]25)\b"""),
                Regex("""\b54321\b"""),
            ),
            content = """
[مرجع بيدفورد الرسمي: سجل تحديثات وتغييرات المعلمات من C02.07 حتى C02.12]
1. الفروقات الجوهرية بين الإصدارات (C02.07 / C02.08 ↔ C02.09 ↔ C02.10 ↔ C02.12):
   • FD.02 (معامل كبح التذبذب — يحل أخطاء OC النادرة):
     - C02.07 / C02.08 / C02.09: ضبط المصنع 40.
     - C02.10 و C02.12: عُدّل إلى 20 للقدرات (0.75kW–7.5kW) و 10 للقدرات (11kW فما فوق).
   • تحسين فصل AC في C02.10 و C02.12: تسريع منطق المعالجة عند ربط الشمسية وAC معاً ثم فصل AC فجأة لتقليل ظهور خطأ P.oFF.
   • F1.12 (وضع التوقف): C02.07/C02.08 = 1 (توقف حر) → C02.09/C02.10/C02.12 = 0 (Coast to Stop / تباطؤ سلس).
   • FE.08 (عتبة انخفاض الجهد) و FA.06 (أدنى جهد تشغيل):
     - C02.07/C02.08: FE.08=10V، FA.06 غير موجود.
     - C02.09/C02.10: FE.08=240V(380V)/80V(220V)، FA.06=350V(380V)/200V(220V).
     - C02.12: كليهما مضبوطان على 10V (إلغاء P.OFF افتراضياً).
   • FC.10 (وضع تشغيل المروحة — أُضيف من C02.09):
     - 0 (افتراضي): تعمل المروحة بعد ثانية من التشغيل وتنطفئ بعد 10 ثوانٍ من وصول التردد إلى الصفر.
     - 1: تعمل فقط إذا كان التردد ≠ 0 وحرارة العاكس > 40°C وتنطفئ بعد 10 ثوانٍ من الصفر.
   • FC.27 (أوضاع البحث التلقائي MPPT — 0/1/2 من C02.09):
     - 0 (يدوي): يضبط FC.87=0 و F9.11=0 تلقائياً ويتطلب F0.05؛ أسرع استجابة، يُنصح به لدمج AC+PV للقدرات 0.75–5.5kW.
     - 1 (أوتوماتيكي 1): مطابق لـ C02.08، مناسب لدمج AC+PV للقدرات 0.75–5.5kW.
     - 2 (أوتوماتيكي 2 عالي الأداء — الأفضل): يضبط FC.87=0 و F9.11=1 تلقائياً ويأخذ F0.05 كمرجع ابتدائي؛ أعلى كفاءة واستقرار للتردد، يُنصح به للشمسية الصافية ولدمج AC+PV للقدرات ≥ 7.5kW.
   • F9.11 (الكشف الذكي لمصدر الطاقة — من C02.09 للقدرات ≥ 7.5kW):
     - 0: معطل | 1: مفعل (يتكامل مع FC.27=2). عند اكتشاف مولد/كهرباء على أطراف (R,S,T) يعمل بالتردد الكامل، وعند انقطاعها ينتقل فوراً لتتبع MPPT على أطراف (+ , -) الشمسية. شرط أساسي: ربط المولد بـ RST والشمسية بـ (+,-) حصراً.
   • FA.03 (جهد المولد/الكهرباء الكامل): افتح بـ F0.25=54321، اضبط FA.03=500V لـ 380V و 260V لـ 220V.
   • F6.00 (مخرج Y) و F6.01 (مخرج الريليه) — توسّعت من C02.09 (كانت 0..1 فقط في C02.08):
     0=بلا خرج، 1=تشغيل أمامي، 2=تشغيل عكسي، 3=خرج عطل، 5=بلوغ التردد، 6=تشغيل سرعة صفرية، 7=بلوغ الحد الأعلى، 8=بلوغ الحد الأدنى، 11=كشف عزم زائد.
   • إصلاحات C02.09: إصلاح خلل تأخير الإقلاع الذاتي بالأطراف، إصلاح عدم تحديث جهد الخرج المعروض بعد تعديل F0.09، وتسريع السكون عند ضعف الإضاءة تحت F0.02.
2. معلمات التحكم بالأطراف الحصرية لإصدار C02.12 فقط (غير متاحة قبل C02.12):
   • F1.01 (قناة أمر التشغيل — افتراضي 0): 0 = لوحة المفاتيح (LOCAL مطفأ)، 1 = الأطراف (LOCAL يومض — تنبيه: عند F1.01=1 تتعطل وظيفة أطراف مستوى الماء!).
   • F5.00 (وظيفة S1=1 FWD)، F5.01 (S2=2 REV)، F5.02 (S3=4 محجوز)، F5.03 (S4=7 RESET). القيم: 0=معطل، 1=أمامي FWD، 2=عكسي REV، 3=تحكم ثلاثي الأسلاك، 6=Coast to stop، 7=مسح العطل RESET.
   • F5.04 (زمن فلتر التبديل = 0.010s) | F5.05 (نمط التحكم بالأطراف = 0): 0=سلكين 1، 1=سلكين 2، 2=ثلاثة أسلاك 1، 3=ثلاثة أسلاك 2.""".trimIndent(),
        ),

        // 3) دليل التوصيل الكهربائي وإعدادات الأطراف باللغة العربية (B503DSL V1.0.0)
        KbSection(
            id = "wiring_safety_debug",
            title = "التوصيل الكهربائي واشتراطات السلامة والتشغيل الأولي (B503DSL Manual V1.0.0)",
            triggers = listOf(
                "توصيل", "التوصيل", "ربط", "الربط", "قواطع", "قاطع", "q1", "q2",
                "دايود", "ديود", "diode", "عوامة", "عوامات", "مستوى الماء", "s1", "s2", "s3", "s4", "com", "لا يعمل", "ما يشتغل",
                "f0.12", "f0-12", "f0.00", "f0-00", "f1.04", "f1-04", "f0.11", "f0-13", "no/nc", "اتجاه الدوران", "عكس الدوران", "عكس الدورة", "عكس الدوره", "عكس اتجاه",
                "دوران المحرك", "دورة المحرك", "دوره المحرك",
                "reverse", "rotation", "تشغيل اولي", "تشغيل أولي", "برمجة اولية", "لوحة المفاتيح",
                "r s t", "u v w", "تأريض", "pe", "2001", "2002", "2003", "4001", "4002",
            ),
            regexes = listOf(
                Regex("""\b(q1|q2|s1|s2|s3|s4|com|no/nc|f0[.\-]00|f0[.\-]11|f0[.\-]12|f0[.\-]13|f1[.\-]04)\b"""),
            ),
            content = """
[مرجع بيدفورد الرسمي: التوصيل الكهربائي واشتراطات السلامة والتشغيل الأولي — B503DSL V1.0.0]
1. تحذير القواطع Q1 (الشمسية) و Q2 (الشبكة/المولد):
   • يُمنع منعاً باتاً إغلاق قاطع الألواح الشمسية (Q1) وقاطع الشبكة/المولد (Q2) في نفس الوقت إذا لم يكن هناك دايود حماية (Blocking Diode) متصل بمدخل DC، وإلا ستتلف الألواح والعاكس.
   • التحويل من AC إلى PV: افصل Q2 أولاً، وانتظر 5 دقائق على الأقل (وفي WLD280 انتظر 10 دقائق للصيانة) حتى تفرغ المكثفات وتنطفئ جميع المؤشرات، ثم أغلق Q1.
   • التحويل من PV إلى AC: افصل Q1 أولاً ثم أغلق Q2.
2. أطراف التحكم وعوامات مستوى الماء في B503DSL (S1–S4, COM):
   • قاعدة حاسمة: في حال عدم استخدام عوامات مستوى الماء (S1–S4)، يجب قصر (توصيل كوبري) بين S1 و S2 و COM بسلك موصل، وإلا فلن يعمل العاكس إطلاقاً!
   • S1 و S2: حساسات مستوى الماء في البئر (إن وُجد حساس واحد يُوصل S1 و S2 معاً).
   • S3 و S4: حساسات مستوى الماء في الخزان (إن وُجد حساس واحد يُوصل S3 و S4 معاً).
   • المعلمة F0.12 (NO/NC لـ S1..S4 بنظام Hex من 0 إلى F): BIT0=S1, BIT1=S2, BIT2=S3, BIT3=S4 (0=NC متصل بـ COM صالح، 1=NO مفصول عن COM صالح). مثال: S1,S2 = NC و S3,S4 = NO ← الثنائي 1100 ← F0.12 = C.
3. أطراف القدرة الرئيسية:
   • R, S, T: دخل AC ثلاثي الطور (أو L, N في 220V).
   • (+), (-): دخل الألواح الشمسية DC (تنبيه خاص لـ B503DSL الصغيرة: في 2001~2003 يوصل الموجب في (+) والسالب في S؛ وفي 4001~4002 يوصل الموجب في (+) والسالب في R).
   • U, V, W: خرج AC ثلاثي الطور للمحرك (ممنوع توصيل مصدر الطاقة على U/V/W).
   • PE: التأريض الإلزامي (مقاومة ≤ 10Ω لفئة 400V و ≤ 100Ω لفئة 200V).
4. التشغيل الأولي وعكس اتجاه دوران المحرك (عكس الدورة):
   • اضبط أولاً: F0.05, F0.06, F0.07, F0.08, F0.09, F0.10 ثم F0.02 و F0.04.
   • مصدر أمر التشغيل (F0.00): 0 = تلقائي بمستوى الماء مع تشغيل/إيقاف من اللوحة، 1 = تلقائي كامل بمستوى الماء، 2 = يدوي من لوحة المفاتيح.
   • عكس اتجاه الدوران (عكس الدورة) برمجياً في B503DSL:
     - افتح قائمة مجموعة F1 المخفية بإدخال كلمة المرور F0.25 = 54321، ثم اضبط المعلمة الصحيحة **F1.04**:
       • **F1.04 = 0**: اتجاه الدوران الأمامي (Forward).
       • **F1.04 = 1**: اتجاه الدوران العكسي (Reverse).
     - تنبيه هام جداً: المعلمة **F0.11** في B503DSL هي معلمة **محجوزة (Reserve)** وليست لعكس الدوران إطلاقاً.
     - (للمقارنة: في موديل WLD280 V3.0.0 معلمة عكس الدوران هي **F0-13 = 0/1**).
   • عكس الدوران كهربائياً/ميدانياً (الموصى به للمضخات الغاطسة لكي لا يعود الاتجاه عند ضبط المصنع): افصل الطاقة تماماً وانتظر تفريغ المكثفات، ثم بدّل أي فازين من أطراف خرج المحرك (U, V, W) واعتمد التوصيل ذي التدفق الأكبر.""".trimIndent(),
        ),

        // 4) جدول أكواد الأعطال وحلولها (B503DSL & WLD280)
        KbSection(
            id = "error_codes",
            title = "جدول أكواد الأعطال الكامل وحلولها (B503DSL & WLD280 V3.0.0)",
            triggers = listOf(
                "عطل", "اعطال", "أعطال", "خطأ", "أخطاء", "كود", "أكواد", "رمز", "شاشة مطفية", "لا يوجد عرض",
                "out", "out1", "out2", "out3", "oc", "oc1", "oc2", "oc3", "oc4", "oc5", "oc6",
                "ov", "ov1", "ov2", "ov3", "cpe", "uv", "ol", "ol1", "ol2", "spi", "spo",
                "oh", "oh2", "ef", "ce", "cf", "ite", "te", "eep", "ihe", "scf", "ocf", "end", "end2",
                "lfe", "pide", "cle", "spe", "adl", "ose", "a033", "ac_of", "st", "bsc",
                "fb.01", "fb-01", "f2.10", "f3-07", "charge", "نقص المياه", "حرارة", "زيادة تيار", "زيادة جهد", "فقدان طور",
            ),
            regexes = listOf(
                Regex("""\b(out[1-3]?|oc[1-6]?|ov[1-3]?|cpe|uv|ol[1-2]?|spi|spo|oh2?|ef|ce|cf|ite|te|eep|ihe|scf|ocf|end2?|lfe|pide|cle|spe|adl|ose|a033|ac_of|bsc|fb[.\-]01|f2[.\-]10)\b"""),
            ),
            content = """
[مرجع بيدفورد الرسمي: أكواد الأعطال وأرقامها والحلول — B503DSL & WLD280 V3.0.0]
• OUT / OUT1–OUT3 [رقم 1] (عطل وحدة IGBT / الطور U,V,W): قصر أو تأريض بالخرج، كابل محرك طويل جداً، سخونة IGBT، ارتخاء وصلات، تلف اللوحة/IGBT ← أزل القصر، ركّب مفاعل/فلتر خرج (Sine Wave إذا تجاوز الكابل 50–100م)، افحص المروحة والوصلات.
• OC / OC1 / OC4 [2/44] (تيار زائد بالتسارع) | OC2 / OC5 [3/45] (بالتباطؤ) | OC3 / OC6 [4/46] (بالسرعة الثابتة): قصر/تأريض بالخرج، عدم عمل Auto-tuning، زمن تسارع/تباطؤ قصير، جهد منخفض، حمل مفاجئ، قدرة العاكس صغيرة، أو تذبذب (اضبط FD.02=20 لـ≤7.5kW أو 10 لـ≥11kW في B503DSL أو Fd-00 في WLD280) ← افحص الكابل، زد زمن التسارع/التباطؤ، اضبط الجهد والقدرة.
• OV / OV1 [5] / OV2 [6] / OV3 [7] (جهد زائد بالتسارع/التباطؤ/الثابت): جهد الألواح/الدخل مرتفع، إعادة تشغيل فورية قبل توقف المحرك، تباطؤ سريع، أو غياب مقاومة الفرملة ← اضبط الجهد، انتظر توقف المحرك، زد زمن التباطؤ.
• CPE [8] (عطل تغذية التحكم): جهد الدخل خارج النطاق المسموح ← اضبط الجهد.
• UV [9] / P.OFF [47/53] (انخفاض جهد DC Bus): انخفاض جهد الألواح/الدخل، انقطاع لحظي، عدم ضبط F0.05 (أو F0-20 في WLD280)، أو عطل دائرة التوحيد/مقاومة الشحن.
• OL2 [10] (حمل زائد على العاكس) / OL1 [11] (حمل زائد على المحرك): ضبط Fb.01/Fb-01 أو تيار المحرك خطأ، حمل ثقيل/جمود، جهد منخفض، أو قدرة صغيرة ← اضبط تيار المحرك و Fb-01، افحص المضخة.
• SPI [12] (فقدان طور الدخل — مفعل في WLD280 من 4kW فما فوق عند Fb-03=1): خلل ثلاثي طور الدخل أو لوحة القيادة.
• SPO [13] (فقدان طور الخرج — Fb-04=1): قطع بكابل المحرك، عدم توازن ملفات المحرك، أو تلف IGBT.
• OH / OH2 [14] (سخونة IGBT): حرارة محيط > 40°C، انسداد التهوية، تلف المروحة، تردد حامل مرتفع، أو تلف حساس الحرارة/IGBT.
• EF [15] (عطل خارجي عبر DI) | CE [16] (عطل اتصال RS485) | CF [17] (عطل الكونتاكتور) | ITE [18] (عطل استشعار التيار/حساس Hall).
• TE [19] (عطل المعايرة الذاتية Auto-tuning) | EEP [21] (عطل ذاكرة EEPROM — اضغط O/RST) | IHE [22] (عطل هاردوير بسبب OV/OC).
• SCF / OCF [23] (قصر إلى الأرض): تماس أرضي بالمحرك أو الكابل ← استبدل الكابل أو المحرك.
• End [26] / End2 [29] (بلوغ زمن التشغيل/التغذية التراكمي المضبوط في FD.26 أو F8-21): صفّر السجل عبر تهيئة المعلمات.
• LFE [30] (هبوط الحمل للصفر) | PIDE [31] (فقدان إشارة PID) | CLE [40] (تحديد التيار نبضة بنبضة — حمل ثقيل أو عاكس صغير).
• SPE (تبديل المحرك أثناء التشغيل) | ADL [42] (انحراف سرعة كبير — جمود محرك أو خلل UVW أو F2.10/F3-07 صغير) | OSE [43] (تجاوز سرعة — أجرِ Auto-tuning).
• AC_oF [54] (إنذار فصل الكهرباء العامة في WLD280) | ST [56] (عطل داخلي بالعاكس) | BSC [60] (قصر في مقاومة الفرملة).
• A033 [57] (خطأ نقص المياه / جفاف البئر): تيار الخرج أقل من معامل الكشف × تيار المحرك المقنن لمدة أطول من زمن الكشف؛ يعيد التشغيل تلقائياً بعد زمن الاسترداد (إلا إذا كان 0).
• أعطال شائعة بدون كود:
  1) لا عرض على الشاشة: قِس الجهد، افحص لمبة CHARGE (مطفية = قنطرة التوحيد/مقاومة الشحن، مضاءة = مزود الطاقة التبديلي).
  2) القاطع يفصل فور التشغيل: قصر/تأريض بالدخل أو احتراق قنطرة التوحيد.
  3) المحرك لا يدور رغم تشغيل العاكس: قِس توازن U,V,W (متوازن = المحرك تالف/مجيّم، غير متوازن = لوحة القيادة/IGBT).
  4) القاطع يفصل أثناء التشغيل: قصر/تأريض بالخرج أو كابل طويل جداً (>50م يحتاج مفاعل AC / فلتر Sine Wave).""".trimIndent(),
        ),

        // 5) جدول مقارنة المعلمات بين B503DSL C2.08 و WLD280 وقائمة F0 لـ B503DSL
        KbSection(
            id = "params_comparison_b503_wld280",
            title = "جدول مقارنة المعلمات بين B503DSL C2.08 و WLD280 وقائمة F0 لـ B503DSL",
            triggers = listOf(
                "wld280", "wld 280", "c2.08", "مقارنة", "مقابل", "معلمات", "باراميترات",
                "برمجة", "برمجه", "f0.", "fc.", "fd.", "f1.", "f2.", "f6.", "f7.", "f8.", "fb.",
                "54321", "f0.53", "f1.04", "f0.11", "عكس الدورة", "عكس الدوره", "عكس الدوران",
                "اتجاه الدوران", "دوران المحرك", "كلمة المرور", "كلمه المرور", "الباسورد",
                "تردد الناقل", "التسارع", "التباطؤ", "نقص المياه", "التدفق التراكمي", "الطاقة التراكمية",
                "trip-free", "tripfree", "f1.35", "fc.69", "fb.03",
            ),
            regexes = listOf(
                Regex("""\b(fc[.\-](07|08|09|19|20|21|22|23|24|25|26|27|69)|fd[.\-](26|32)|f0[.\-](11|13|18|19|20|21|22|23|24|25|53)|f1[.\-](04|35)|fb[.\-]03)\b"""),
            ),
            content = """
[مرجع بيدفورد الرسمي: جدول مقارنة المعلمات بين B503DSL (C2.08) و WLD280 + معلمات F0]
• معلمات أساسية متطابقة في الجدول بين B503DSL و WLD280 (الإصدار المقارن):
  - F0.00 مصدر التشغيل (2 يدوي) | F0.01 الحد الأعلى (50Hz) | F0.02 الحد الأدنى (30Hz) | F0.03 تأخير إعادة التشغيل (10s) | F0.04 عتبة الخرج (350VDC) | F0.05 جهد MPPT (540VDC) | F0.06 أقصى قدرة (=F0.07) | F0.07..F0.10 بيانات المحرك (قدرة/تردد/جهد/تيار) | F0.11 في B503DSL محجوزة (Reserve).
• الفروقات والمقابلات بين B503DSL C2.08 و WLD280 (الإصدار القديم vs جدول المقارنة):
  - عكس اتجاه دوران المحرك (عكس الدورة): B503DSL: **F1.04 = 0/1** (بعد فتح قائمة F1 بـ F0.25 = 54321؛ 0=أمامي، 1=عكسي — وتُمنع نسبتها لـ F0.11 لأنها محجوزة) ↔ WLD280 V3.0.0: **F0-13 = 0/1**.
  - نقص المياه (A033): B503DSL: FC.07(0) / FC.08(10s) / FC.09(10min) ↔ WLD280(قديم): F0.12 / F0.13 / F0.14 (وفي WLD280 V3.0.0: F0-23 / F0-24 / F0-25).
  - NO/NC مستوى الماء: B503DSL: F0.12(00) ↔ WLD280(قديم): F0.15 (وفي WLD280 V3.0.0: F5-25).
  - إعادة التشغيل بعودة الكهرباء: B503DSL: F0.13(1) ↔ WLD280: F0.17(1) (وفي V3.0.0: F0-22).
  - تصحيح القدرة / التدفق اللحظي: B503DSL: FC.19/FC.20 (1000) ↔ WLD280: F0.26/F0.27 (وفي V3.0.0: F0-33/F0-34 = 100%).
  - التدفق المقنن / الرفع / التراكمي / تصفير التدفق: B503DSL: FC.21/FC.22/FC.23/FC.26 ↔ WLD280: F0.28/F0.29/F0.30/F0.33 (وفي V3.0.0: F0-35/F0-36/F0-37/F0-40).
  - طاقة PV (kWh = عداد2×1000 + عداد1): B503DSL: FC.24/FC.25 ↔ WLD280: F0.31/F0.32 (وفي V3.0.0: F0-38/F0-39).
  - البحث التلقائي MPPT: B503DSL: FC.27 (0/1/2) ↔ WLD280: F0.34 (وفي V3.0.0: F0-41 = 0/1/2).
  - تردد الناقل / التسارع / التباطؤ / ضبط المصنع: B503DSL: F0.14/F0.15/F0.16/F0.17 ↔ WLD280(مقارنة): F0.42/F0.43~F1.15/F0.44~F1.16/F0.41 (وفي V3.0.0: F0-14/F0-11/F0-12/F0-16).
  - الحد الأقصى للتردد: B503DSL: F0.18 (50Hz) ↔ WLD280: F1.06 (60Hz) (وفي V3.0.0: F0-07=50Hz).
  - كلمة مرور مجموعة F1 المخفية: B503DSL: F0.25 = 54321 ↔ WLD280: F0.53 = 54321.
  - وضع التوقف: B503DSL: F1.12 ↔ WLD280: F2.04 (وفي V3.0.0: F1-05).
  - مخرج Y ومخرج الريليه: F6.00=2 (جامع مفتوح بـ B503DSL / ريليه بـ WLD280)، F6.01=1.
  - زمن التشغيل المتراكم: B503DSL: FD.32 ↔ WLD280: F7.12 (وفي V3.0.0: F7-09).
  - معدل الخفض بدون فصل (trip-free): B503DSL: FC.69 (40) ↔ WLD280: F1.35 (30، ويُوصى بضبط F1.35 على 42 بما يعادل B503DSL FB.03=50Hz).
  - تحديد زمن التشغيل (خطأ End): B503DSL: FD.26 ↔ WLD280: F8.09 (وفي V3.0.0: F8-21).
  - سجل الأعطال في B503DSL: F0.19 (الثالث)، F0.20 (الثاني)، F0.21 (الحالي)، F0.22 (التردد عند العطل)، F0.23 (التيار)، F0.24 (جهد DC Bus).""".trimIndent(),
        ),

        // 6) دليل برمجة WLD280 V3.0.0 الكامل (F0–FE) + العوامات DI1-DI4 + التبديل AC/PV + Modbus
        KbSection(
            id = "wld280_v3_params_modbus",
            title = "دليل برمجة WLD280 V3.0.0 الكامل (المعلمات F0–FE، العوامات DI1–DI4، التبديل AC/PV، و Modbus RS485)",
            triggers = listOf(
                "wld280", "wld 280", "v3.0.0", "v3", "ld280", "f0-17", "f0-19", "f0-20", "f0-21", "f0-23", "f0-26", "f0-41", "f0-42",
                "f1-00", "f1-05", "f2-01", "f2-05", "f4-00", "f5-00", "f5-08", "f5-25", "f7-00", "f7-08", "f7-09", "f8-22", "f8-29",
                "f8-30", "f9-00", "f9-04", "fb-01", "fb-03", "fb-12", "fc-00", "fc-01", "fd-00", "fd-05",
                "modbus", "rs485", "485", "مودباس", "اتصال", "عوامات wld280", "di1", "di2", "di3", "di4", "auto-tuning", "معايرة", "معايره", "المعايرة الذاتية", "تبديل تلقائي", "j3", "j4",
            ),
            regexes = listOf(
                Regex("""\bwld\s*280\b"""),
                Regex("""\b(f0-\d{2}|f1-\d{2}|f2-\d{2}|f3-\d{2}|f4-\d{2}|f5-\d{2}|f6-\d{2}|f7-\d{2}|f8-\d{2}|f9-\d{2}|fa-\d{2}|fb-\d{2}|fc-\d{2}|fd-\d{2})\b"""),
                Regex("""\b(modbus|rs485|ld280|v3\.0\.0|1000h|3000h|5000h)\b"""),
            ),
            content = """
[مرجع بيدفورد الرسمي: دليل WLD280 V3.0.0 (2024-11) — المعلمات الكاملة و PID و العوامات و Modbus]
1. معلمات الطاقة الشمسية الأساسية في WLD280 V3.0.0 (تعمل عند تفعيل F0-17 = 1):
   • F0-17 = 1 (تفعيل وضع المضخة الشمسية PV — يُقفل تلقائياً: F0-00=1 V/F، F0-02=8 PID، F0-09=30Hz، F5-00..03=50..53، F8-30=2، F9-00=7 MPPT، F9-02=9 جهد PV، F9-03=1 عكسي، F9-04=80، F9-05=2.00، Fb-03=0، Fb-12=100%).
   • F0-18: تأخير إعادة التشغيل (10.0s) | F0-19: جهد عتبة الخرج (220V: 150V | 380V: 350V).
   • F0-20: جهد نقطة الطاقة القصوى Vmp (220V: 310V | 380V: 540V — يُضبط = عدد الألواح توالي × Vmp).
   • F0-21: أقصى قدرة خرج PV (يجب أن يكون F0-21 ≥ F2-01 قدرة المحرك).
   • F0-22: إعادة التشغيل بعودة الطاقة (1=مفعل) | F0-23/F0-24/F0-25: كشف نقص المياه A033 (المعامل %×F2-05، زمن الكشف 10s، زمن الاسترداد 10min).
   • F0-26 (اختيار مصدر الطاقة): 0~1 = تعطيل التبديل التلقائي (أولوية الكهرباء العامة)، 2 = التبديل التلقائي بين الكهرباء العامة والطاقة الشمسية PV.
   • F0-41 (وضع البحث التلقائي MPPT — افتراضي 2):
     - 0 (يدوي — يحتاج F0-20): يُوصى به لموديلات 0.75–3.0kW عند وجود دخل كهرباء + شمسية معاً.
     - 1 (Auto 1 — لا يحتاج F0-20): أبطأ من Auto 2.
     - 2 (Auto 2 — يحتاج F0-20 كمرجع ابتدائي): يُوصى به لجميع الموديلات (شمسية فقط) ولموديلات 4.0kW فما فوق عند دمج كهرباء + شمسية معاً.
   • F0-42 = 1: تفعيل أزرار ↑↓ لضبط التردد الأعلى F0-08 في وضع PV.
2. برمجة المحرك والمعايرة الذاتية (F2 و F0-15) والتشغيل/التوقف (F1 و F8 و Fb):
   • F2-01..F2-05: بيانات لوحة المحرك (القدرة kW / التردد Hz / السرعة RPM / الجهد V / التيار A). ملاحظة: إعادة ضبط F2-01 تهيّئ F2-02..F2-10.
   • F0-15 (المعايرة الذاتية Auto-tuning — تظهر TUNE ثم اضغط Run): 1 = سكونية (مع الحمل)، 2 = كاملة ديناميكية (المحرك مفصول عن الحمل).
   • F0-13 (عكس الدوران: 0 أمامي / 1 عكسي) | F0-14 (تردد الناقل: مصنعي 8kHz لـ≤5.5kW، 6kHz لـ7.5–11kW، 4kHz لـ15–55kW، 2kHz لـ≥75kW) | F0-16 (1=ضبط مصنع، 2=مسح الأعطال).
   • F1-00 (وضع البدء: 0 مباشر، 1 تتبع سرعة الدوران لمنع OC عند دوران المحرك، 2 إثارة مسبقة) | F1-05 (التوقف: 0 تباطؤ، 1 حر Coast).
   • F4-00 = 2 (منحنى Square V/F مثالي للمضخات) | F7-00 (كلمة مرور المستخدم، 0 لإلغائها) | F7-06/07 (حرارة الموحّد/IGBT) | F7-08 (إصدار السوفتوير) | F7-09 (ساعات التشغيل) | F7-10..F7-20 (سجل آخر 3 أعطال وتفاصيلها).
   • F8-22/23 (إعادة ضبط تلقائي للأعطال 0–20 مرة) | F8-29 (مروحة التبريد: 0 مع التشغيل، 1 عند حرارة IGBT > 40°C) | Fb-00..02 (حماية حمل المحرك الزائد) | Fd-00 (كبح تذبذب V/F) | Fd-05 (تحديد التيار السريع).
3. عوامات مستوى الماء في WLD280 V3.0.0 (F5):
   • عند F0-17=1: DI1 (F5-00=50 مستوى منخفض للبئر)، DI2 (F5-01=51 مستوى عالي للبئر)، DI3 (F5-02=52 منخفض للخزان)، DI4 (F5-03=53 عالي للخزان).
   • F5-08 = 4 (تحكم تلقائي بمستوى الماء مع F0-01=1). عند استخدام عوامة واحدة للبئر يُوصل طرفها المشترك بـ COM وطرف NO بـ DI1 و DI2 معاً؛ وللخزان بـ DI3 و DI4 معاً.
   • F5-25 (منطق NO/NC للـ DI1..DI5): 0=مغلق مع COM صالح، 1=مفصول صالح (مثال: DI1,DI2=NC و DI3,DI4=NO ← اضبط F5-25 = 1100).
   • أطراف الإشارة: +24V/COM (200mA)، +10V/GND (10mA)، AI1/AI2 (تبديل فولت 0–10V أو تيار 4–20mA بمفتاح DIP J3)، AO1 (جمبر J4)، ريليه 1 (T/A-B-C) وريليه 2 (P/A-B-C) بقدرة 250VAC/3A.
4. بروتوكول الاتصال RS485 Modbus (مجموعة FC):
   • FC-00 العنوان (1~249)، FC-01 السرعة (5 = 9600bps)، FC-02 التنسيق (0 = 8-N-2، 3 = 8-N-1)، FC-03 التأخير (2ms)، FC-04 المهلة (0.0s).
   • أوامر Modbus: قراءة `03H`، كتابة `06H` | عناوين الكتابة: `0x0000..0EFF` في RAM، `0xF000..FEFF` حفظ في EEPROM.
   • سجلات التحكم والحالة: `1000H` (أوامر: 1=أمامي، 2=عكسي، 5=توقف حر، 6=تباطؤ/مسح عطل)، `1001H` (الحالة)، `3000H` (تردد الخرج 0.01Hz)، `3002H` (جهد DC Bus 0.1V)، `3004H` (تيار الخرج)، `3006H` (القدرة 0.1kW)، `5000H` (كود العطل).""".trimIndent(),
        ),

        // 7) جداول الموديلات والأبعاد والكابلات والقواطع والكونتاكتورات والدعم الفني
        KbSection(
            id = "models_cables_breakers_support",
            title = "جداول موديلات وأبعاد وكابلات وقواطع وكونتاكتورات ومقاومات فرملة B503DSL و WLD280 والدعم الفني باليمن",
            triggers = listOf(
                "b503dsl-4", "b503dsl-2", "wld280-4", "wld280-2", "أبعاد", "ابعاد", "مقاس", "تيار الخرج", "كابل", "كابلات", "مقطع السلك", "سلك", "قاطع", "قواطع", "mccb", "كونتاكتور", "contactor", "مقاومة فرملة", "مقاومه فرمله", "فرملة", "braking", "مفاعل", "reactor", "حرارة", "ارتفاع", "الوكيل", "وكيل", "دعم فني", "الدعم الفني", "سالم", "العامري",
                "اثمار", "إثمار", "رقم", "هاتف", "واتساب", "صنعاء", "خولان",
            ),
            regexes = listOf(
                Regex("""\b(b503dsl|wld280)[\-\s]?[24]\d{3}\b"""),
                Regex("""\b(mccb|b5-054|b5-064)\b"""),
            ),
            content = """
[مرجع بيدفورد الرسمي: جداول الموديلات والكابلات والقواطع والكونتاكتورات + الدعم الفني المعتمد]
1. مواصفات وموديلات B503DSL (380V مدخل 420–720VDC | 220V مدخل 220–370VDC):
   • 380V: 4001(0.75kW/2.5A), 4002(1.5kW/3.7A), 4003(2.2kW/5A), 4005(4kW/9A), 4007(5.5kW/13A), 4010(7.5kW/17A), 4015(11kW/25A), 4020(15kW/32A), 4025(18.5kW/37A), 4030(22kW/45A), 4040(30kW/60A), 4050(37kW/75A), 4060(45kW/90A), 4075(55kW/110A), 4100(75kW/150A), 4120(90kW/176A), 4150(110kW/210A), 4180(132kW/250A), 4215(160kW/300A), 4250(185kW/340A), 4270(200kW/380A و 220kW/415A), 4300(250kW/470A), 4340(280kW/520A), 4380(315kW/600A).
   • 220V: 2001(0.75kW/4.5A) .. 2010(7.5kW/30A), 2015(11kW/42A), 2020(15kW/55A), 2030(22kW/80A), 2040(30kW/110A), 2050(37kW/130A), 2060(45kW/160A), 2075(55kW/200A).
2. مواصفات وموديلات وكابلات وقواطع WLD280 V3.0.0 (380V — أقصى جهد 800VDC، توصية تشغيل 540VDC):
   • 4001(0.75kW/2.1A): كابل 1mm² | MCCB 6A | كونتاكتور 9A
   • 4002(1.5kW/3.8A): كابل 1mm² | MCCB 6A | كونتاكتور 9A
   • 4003(2.2kW/5.1A): كابل 1mm² | MCCB 10A | كونتاكتور 9A
   • 4005(4kW/9.5A): كابل 1.5mm² | MCCB 20A | كونتاكتور 18A
   • 4007(5.5kW/14A): كابل 2.5mm² | MCCB 25A | كونتاكتور 25A
   • 4010(7.5kW/18.5A): كابل 4mm² | MCCB 32A | كونتاكتور 32A
   • 4015(11kW/25A): كابل 4mm² | MCCB 50A | كونتاكتور 38A
   • 4020(15kW/32A): كابل 6mm² | MCCB 63A | كونتاكتور 50A
   • 4025(18.5kW/38A): كابل 10mm² | MCCB 63A | كونتاكتور 65A
   • 4030(22kW/45A): كابل 10mm² | MCCB 80A | كونتاكتور 80A
   • 4040(30kW/60A): كابل 16mm² | MCCB 100A | كونتاكتور 80A
   • 4050(37kW/75A): كابل 25mm² | MCCB 125A | كونتاكتور 115A
   • 4060(45kW/92A): كابل 35mm² | MCCB 140A | كونتاكتور 115A
   • 4075(55kW/115A): كابل 50mm² | MCCB 180A | كونتاكتور 150A
   • 4100(75kW/152A): كابل 70mm² | MCCB 225A | كونتاكتور 185A
   • 4120(90kW/180A): كابل 95mm² | MCCB 250A | كونتاكتور 225A
   • 4150(110kW/215A): كابل 120mm² | MCCB 315A | كونتاكتور 265A
   • 4180(132kW/260A): كابل 120mm² | MCCB 400A | كونتاكتور 330A
   • 4215(160kW/305A): كابل 150mm² | MCCB 500A | كونتاكتور 400A
   • 4250(185kW/340A): كابل 185mm² | MCCB 500A | كونتاكتور 400A
   • 4270(200kW/380A): كابل 185mm² | MCCB 630A | كونتاكتور 500A
   • ملاحظات تجهيزات WLD280: مفاعل DC مدمج (220V: 11–55kW | 380V: 18.5–110kW؛ ومن 132kW فما فوق يوجد طرفا P1 و (+) لمفاعل خارجي)؛ وحدة فرملة مدمجة حتى 22kW(220V) و 37kW(380V) وخارجية B5-054/B5-064 للأكبر؛ عند طول كابل المحرك > 50م يجب تركيب مفاعل خرج أو فلتر موجة جيبية؛ تقليص القدرة 4%/°C فوق 40°C (أقصى 50°C) و 1%/100م فوق ارتفاع 1000م (مهم لمرتفعات اليمن مثل صنعاء!)؛ فحص عزل المحرك بميجر 500V ≥ 5MΩ مع فصله عن العاكس؛ تبديل المراوح كل 20,000 ساعة والمكثفات كل 30,000–40,000 ساعة.
3. الوكيل والدعم الفني المعتمد لشركة BEDFORD في الجمهورية اليمنية:
   • الوكيل الوحيد والحصري: مؤسسة الأفق للمعدات الزراعية — صنعاء، شارع الوادي.
   • المهندس المعتمد لشركة بيدفورد في اليمن: المهندس/ سالم العامري — هاتف/واتساب: 700000001 أو 700000002 — البريد: engineer@support.example.""".trimIndent(),
        ),
    )

    /**
     * These are matched through containsTerm. Entries of four characters or fewer, such as "spi",
     * "ite" or "oh2", count only when no Latin letter touches them. Longer ones such as "cc02.09"
     * or "modbus" match anywhere in the text, even inside a longer word. A single hit is enough
     * for isBedfordRelated to return true.
     */
    private val generalBedfordIndicators = listOf(
        "بيدفورد", "bedford", "b503", "b503dsl", "wld280", "wld 280", "ld280",
        "p.off", "poff", "p.ff", "a033", "ac_of", "54321", "63128",
        "c2.08", "c02.07", "c02.08", "c02.09", "cc02.09", "cc2.09", "cc02.10", "cc2.010", "c02.10", "c02.12", "v2.09", "v3.0.0",
        "oc1", "oc2", "oc3", "oc4", "oc5", "oc6", "ov1", "ov2", "ov3",
        "out1", "out2", "out3", "ol1", "ol2", "oh2", "spi", "spo",
        "ite", "eep", "ihe", "scf", "ocf", "end2", "lfe", "pide", "cle", "spe", "adl",
        "ose", "cpe", "bsc", "modbus", "rs485",
        "إنفرتر", "انفرتر", "عاكس", "محوّل", "محول", "إثمار", "اثمار",
        "بدفورد", "الدخل"
    )

    /**
     * A parameter code is a group, then a dot or hyphen, then exactly two digits. f[0-9a-e] covers
     * f0 through f9 and fa through fe. For example, "fc-27", "fe.08" and "f0.05" match. "ff.01"
     * does not, since f is outside a-e. "f0.5" and "f0.123" do not either, because \d{2}\b needs
     * exactly two digits followed by a boundary.
     * IGNORE_CASE matches codes in any case, such as "pr12" or "PC 3". The \b anchors keep them
     * from matching inside longer words, and at most one space may sit between prefix and digits.
     */
    private val paramCodeRegex = Regex("""\b(f[0-9a-e]|fc|fd|fa|fe|fb)[.\-]\d{2}\b|\b(?:Pr|PC|PA|PE|PF|PD)\s?\d+\b""", RegexOption.IGNORE_CASE)
    /**
     * Firmware version strings. The first alternative allows an optional second c and an optional
     * zero before the 2, giving "c2.09", "cc02.10" and "c02.12". Only the 10 minor number may
     * carry an extra leading zero, so "cc2.010" matches but "c2.009" does not. The second
     * alternative allows an optional v, giving "2.08" and "v2.12". The last two require the v:
     * "v3.0" and "v3.0.0", "v1.0" and "v1.0.0". The leading \b stops "12.09" from matching through
     * its "2.09", because 1 and 2 are both word characters. The trailing \b rejects "2.091" and
     * "c02.111". Minor numbers outside the listed set, such as "2.11", never match. A version
     * word followed by digits and dots also counts. IGNORE_CASE lets "C02.12" in the raw prompt
     * match.
     */
    private val versionRegex = Regex(
        """\b(cc?0?2\.(07|08|09|0?10|12)|v?2\.(07|08|09|10|12)|v3\.0(\.0)?|v1\.0(\.0)?)\b|(?:الإصدار|الاصدار)\s?[\d\.]+""",
        RegexOption.IGNORE_CASE
    )

    // True when the term occurs in the text. A short term (four characters at most, such as a fault
    // code) must not be glued to Latin letters on either side, so "ite" is not found in "website";
    // a longer one still matches inside a word, so "contactor" is found in "contactors".
    private fun containsTerm(text: String, term: String): Boolean =
        if (term.length > 4) text.contains(term)
        else Regex("(?<![a-z])" + Regex.escape(term) + "(?![a-z])").containsMatchIn(text)

    // True when the prompt mentions an inverter indicator, a parameter code or a Bedford domain term.
    private fun isBedfordRelated(lower: String): Boolean {
        // Any single indicator ends the check. Short codes pass through containsTerm, so "ol1" is
        // not found in "tool1", because the preceding "o" is a letter, but it is found in "ol1,"
        // or at the end of the prompt.
        if (generalBedfordIndicators.any { containsTerm(lower, it) }) return true
        // The argument is already lowercase and the regex ignores case anyway. A bare parameter
        // code such as "fe.08" or "fc-27" therefore marks the prompt as related even when no other
        // keyword is present.
        if (paramCodeRegex.containsMatchIn(lower)) return true
        // This list is rebuilt on every call and matched with plain contains, so no word boundary
        // applies. Short Latin entries such as "vfd" or "sine" count inside longer words, and a
        // partial entry such as "عوام" also matches longer words that contain it, like "عوامات".
        val bedfordKeywords = listOf(
            "بيدفورد", "بدفورد", "بي دفورد", "عاكس", "انفرتر", "إنفرتر", "محول",
            "كتالوج", "كتلوج", "الموديلات", "موديلات",
            "برمجة", "برمجه", "معلمات", "بارامترات",
            "كود عطل", "رمز الخطأ", "أعطال", "اعطال",
            "عكس الدور", "عكس الدوران", "اتجاه الدوران",
            "عوام", "قواطع", "قاطع", "توصيل", "نقص المياه",
            "كبح التذبذب", "الكشف الذكي", "مقاومة فرمل",
            "فلتر موجة", "مرشح موجة", "sine", "bf-sil", "vfd", "mppt"
        )
        // The chain is evaluated left to right and stops at the first true test. The inline Regex
        // is compiled on every call and has no \b, so it matches any "c01." or "c02." followed by
        // two digits, including inside "cc02.10". General words such as "error", "alarm", "تردد"
        // or "فلتر" are enough on their own to mark a prompt as related. That result decides
        // whether retrieveRelevantContext returns any section at all.
        return bedfordKeywords.any { lower.contains(it) } ||
            lower.contains("بيدفورد") ||
            lower.contains("bedford") ||
            lower.contains("محول") ||
            lower.contains("انفرتر") ||
            lower.contains("inverter") ||
            lower.contains("bx5") ||
            lower.contains("bdl") ||
            lower.contains("hy-") ||
            lower.contains("b5500") ||
            lower.contains("فيدبوس") ||
            lower.contains("fudeb") ||
            lower.contains("مرشح") ||
            lower.contains("feder") ||
            lower.contains("bf-sil") ||
            lower.contains("فلتر") ||
            lower.contains("مرشح موجة") ||
            lower.contains("sine wave filter") ||
            lower.contains("خرج جيبي") ||
            lower.contains("sine") ||
            Regex("""c0[12][\.]\d{2}""").containsMatchIn(lower) ||
            lower.contains("فريكوينسي") ||
            lower.contains("تردد") ||
            lower.contains("زمن الهدوء") ||
            lower.contains("الرقم السري") ||
            lower.contains("e04") ||
            lower.contains("e05") ||
            lower.contains("e06") ||
            lower.contains("e09") ||
            lower.contains("عطل") ||
            lower.contains("كود العطل") ||
            lower.contains("error") ||
            lower.contains("alarm") ||
            lower.contains("كسر صنف") ||
            lower.contains("خط ass") ||
            lower.contains("لا يشتغل") ||
            lower.contains("لا يعمل") ||
            lower.contains("wiring") ||
            lower.contains("dysfunction") ||
            lower.contains("b504") ||
            lower.contains("b506") ||
            lower.contains("bdl1") ||
            lower.contains("bdlp") ||
            lower.contains("d33") ||
            lower.contains("d36")
    }

    /**
     * Returns true if this looks like a short follow-up turn about an inverter.
     */
    private fun isLikelyFollowUpOnInverter(lower: String): Boolean {
        // Every entry is a plain substring test on the lowercased prompt with no boundaries, so
        // "عكس" also matches inside longer words and "provide" matches "provided".
        // retrieveRelevantContext consults this only when the prompt itself is not related but the
        // last two history messages are. A true result here is what lets history hits add to
        // section scores.
        return listOf(
            "المعلمة", "معلمة", "برمج", "اضبط", "الضبط",
            "العطل", "الخطأ", "الكود", "التوصيل", "القاطع",
            "العوامة", "المولد", "الشاشة", "عكس", "الدوران",
            "الدورة", "الدوره", "كيف احل", "كيف أحل",
            "وماذا عن", "طيب", "الإصدار", "الاصدار",
            "كتالوج", "كتلوج", "موديل", "القدرة", "التيار",
            "كم امبير", "كم أمبير", "فلتر", "مرشح"
        ).any { lower.contains(it) } ||
            lower.contains("طريق") ||
            lower.contains("معلومة") ||
            lower.contains("مشكلة") ||
            lower.contains("لا يعمل") ||
            lower.contains("wiring") ||
            lower.contains("parameter") ||
            lower.contains("dysfunction") ||
            lower.contains("configuration") ||
            lower.contains("provide")
    }

    /**
     * Builds a text digest of all knowledge sections plus the loaded inverter and motor catalogs.
     */
    fun buildFullCatalogAndManualDigest(
        bedfordCatalog: List<BedfordInverterModel> = emptyList(),
        submersibleMotors: List<SubmersibleMotorModel> = emptyList()
    ): String {
        // The header is always written. When both catalog lists are empty, the digest still holds
        // the header followed by every section's content.
        val builder = StringBuilder("=== الموسوعة والكتالوج الرسمي المعتمد لإنفرترات بيدفورد (BEDFORD) في تطبيق الواحة ===\n")
        // Every section is included, in list order, with no scoring or keyword test. Each content
        // block is followed by a blank line, and the final trim removes the one left after the
        // last block.
        for (section in sections) {
            builder.append(section.content)
            builder.append("\n\n")
        }
        // An empty inverter list skips this whole block, its header included. The motor block
        // below is decided independently.
        if (bedfordCatalog.isNotEmpty()) {
            builder.appendLine("[جدول كتالوج إنفرترات بيدفورد ومرشحات الموجة النقية المحمّل في التطبيق (${bedfordCatalog.size} موديل رسمي)]:")
            // groupBy keeps series in order of their first appearance in the catalog. Each group
            // is then sorted by ratedKw ascending, so a series listed as 7.5, 2.2 and 4 kW prints
            // as 2.2, 4 and 7.5.
            bedfordCatalog.groupBy { it.series }.forEach { (series, models) ->
                builder.appendLine("• الفئة $series (${models.size} موديل):")
                models.sortedBy { it.ratedKw }.forEach { model ->
                    val sineTag = if (model.hasSineWaveFilter) " [مع فلتر موجة نقية Sine Wave]" else ""
                    // Each model gets one line. sineTag stays empty unless hasSineWaveFilter is
                    // true, so only filter bundles carry the extra bracketed note.
                    builder.appendLine("  - ${model.model}$sineTag: القدرة ${model.ratedKw}kW | الفئة ${model.voltageClass} (${model.phaseLabel}) | دخل DC: ${model.dcInputRange} | تيار الخرج: ${model.outputCurrentA}A | ${model.specSummaryAr}")
                }
            }
        }
        // Motors are listed even when the inverter catalog is empty. By contrast,
        // retrieveCatalogMatches returns an empty string whenever the inverter catalog is empty,
        // whatever motors were passed.
        if (submersibleMotors.isNotEmpty()) {
            builder.appendLine()
            builder.appendLine("[كتالوج المحركات الغاطسة المحمّل في التطبيق (${submersibleMotors.size} محرك — قاعدة الواحة +1 درجة أعلى من المضخة)]:")
            // Brands appear in order of first appearance. Each motor becomes a rating-and-diameter
            // token, and distinct() drops repeats, so two motors of one brand that are both 7.5 kW
            // at 6 inches print once as 7.5kW(6").
            submersibleMotors.groupBy { it.brand }.forEach { (brand, motors) ->
                val sizes = motors.map { "${it.ratedKw}kW(${it.diameterInches}\")" }
                builder.appendLine("• $brand: ${sizes.distinct().joinToString("، ")}")
            }
        }
        // trim removes the trailing newline and any blank line left after the last section or
        // catalog line.
        return builder.toString().trim()
    }

    // Looks for a firmware version in the prompt or in the recent chat history.
    fun hasExplicitFirmwareVersion(userPrompt: String, history: List<DalvelioChatMessage> = emptyList()): Boolean {
        // versionRegex ignores case, so the raw prompt is tested without lowercasing. "C02.12",
        // "V3.0.0" or "cc2.010" all return true here.
        if (versionRegex.containsMatchIn(userPrompt)) return true
        // Only the last four history messages are searched, two more than retrieveRelevantContext
        // uses when it judges relevance. A version mentioned earlier than that no longer
        // suppresses the firmware notice.
        return history.takeLast(4).any { versionRegex.containsMatchIn(it.text) }
    }

    // The unit is required, so depths, lengths and pipe sizes are not read as ratings; group 2 is the unit.
    private val catalogKwRegex = Regex(
        """(\d+(?:\.\d+)?)\s*(kw|كيلو|ك\.و|حصان|hp)""", RegexOption.IGNORE_CASE
    )

    /**
     * The range is 0.5 to 350 kW inclusive, and it is tested after horsepower has been converted.
     * For example, "400 hp" becomes 298.4 kW and is kept, while "500 hp" becomes 373 kW and
     * "0.4kw" falls below the floor, so both are dropped before model matching.
     */
    private fun isValidCatalogKw(v: Double): Boolean {
        return v >= 0.5 && v <= 350.0
    }

    /**
     * Returns a text block with the catalog entries that fit the prompt, then a compact index of
     * the whole catalog. A motor list is added only when the prompt asks about motors or the
     * catalog.
     */
    fun retrieveCatalogMatches(
        userPrompt: String,
        bedfordCatalog: List<BedfordInverterModel>,
        submersibleMotors: List<SubmersibleMotorModel>
    ): String {
        // With no inverter catalog nothing is produced, even when motors were supplied.
        if (bedfordCatalog.isEmpty()) return ""

        // This lowercased copy serves the name and keyword tests. The rating regex reads the raw
        // prompt, since it ignores case and lowercases the captured unit itself before the hp
        // check.
        val lowerPrompt = userPrompt.lowercase()

        // 1. Match numeric ratings (kW/HP) mentioned in the prompt; horsepower is turned into kW.
        val requestedRatings = catalogKwRegex.findAll(userPrompt)
            .map { it.groupValues[1].toDouble() * (if (it.groupValues[2].lowercase() in setOf("hp", "حصان")) 0.746 else 1.0) }
            .filter { isValidCatalogKw(it) }
            .toList()

        // 2. Match by model name, rated power or sine-filter keywords
        val matchedModels = bedfordCatalog.filter { model ->
            val modelFormatClean = model.model.lowercase()
            // A model matches when its lowercased name appears in the prompt, when any requested
            // rating lies within 0.25 kW of ratedKw, or when it carries a sine filter and the
            // prompt names a filter. For example, "5.5 hp" gives 5.5 × 0.746 = 4.103 kW, which is
            // 0.103 from a 4 kW model and matches it, but not a 5.5 kW model that is 1.397 away.
            // Any filter word pulls in every filter bundle at once.
            lowerPrompt.contains(modelFormatClean) ||
                requestedRatings.any { Math.abs(model.ratedKw - it) < 0.25 } ||
                (
                    model.hasSineWaveFilter && (
                        lowerPrompt.contains("فلتر") ||
                            lowerPrompt.contains("مرشح") ||
                            lowerPrompt.contains("sine") ||
                            lowerPrompt.contains("bf-sil")
                        )
                    )
        }

        // The header counts the whole catalog rather than the matches, and it is written even when
        // nothing matched.
        val builder = StringBuilder()
        builder.append("[بيانات كتالوج بيدفورد الرسمي المدمج في التطبيق (${bedfordCatalog.size} موديلاً من B503DSL و WLD280 وحزم B503DSL + Sine Filter)]:\n")

        // When nothing matched, this block is skipped and only the index follows the header.
        if (matchedModels.isNotEmpty()) {
            builder.append("• الموديلات المطابقة لسؤال المستخدم من كتالوج التطبيق:\n")
            // take(16) keeps the first 16 matches in catalog order. Any further matches appear
            // only by name in the index below.
            matchedModels.take(16).forEach { m ->
                val featuresNote = if (m.hasSineWaveFilter) " (مجمّع مع مرشح موجة جيبية نقية Sine Wave Filter)" else ""
                builder.append("  - الموديل: ${m.model}$featuresNote | السلسلة: ${m.series} | القدرة: ${m.ratedKw} kW | فئة الجهد: ${m.voltageClass} (${m.phaseLabel}) | مدى دخل DC: ${m.dcInputRange} | تيار الخرج المقنن: ${m.outputCurrentA} A | التفاصيل: ${m.specSummaryAr}\n")
            }
        }

        // Compact index of the whole catalog grouped by series
        builder.append("• فهرس جميع فئات وموديلات كتالوج بيدفورد في التطبيق:\n")
        // The LinkedHashMap keeps series in order of first appearance, the same order that groupBy
        // gives in buildFullCatalogAndManualDigest.
        val seriesList = linkedMapOf<String, MutableList<BedfordInverterModel>>()
        bedfordCatalog.forEach { m ->
            seriesList.getOrPut(m.series) { mutableListOf() }.add(m)
        }
        // Within a series, models are ordered by name length. sortedBy is stable, so names of
        // equal length stay in catalog order. Every model appears in this index whether or not it
        // matched.
        seriesList.forEach { (series, list) ->
            val modelsStr = list.sortedBy { it.model.length }.joinToString("، ") { it.model }
            builder.append("  - $series (${list.size} موديل): $modelsStr\n")
        }

        // The motor list is added only when the lowercased prompt contains one of these four
        // words, each checked as a plain substring. Otherwise the motors are ignored even when
        // supplied.
        if (submersibleMotors.isNotEmpty() &&
            (
                lowerPrompt.contains("محرك") ||
                    lowerPrompt.contains("غطاس") ||
                    lowerPrompt.contains("كتالوج") ||
                    lowerPrompt.contains("كتلوج")
                )
        ) {
            builder.append("• المحركات الغاطسة المعتمدة في كتالوج التطبيق (${submersibleMotors.size} محرك — تُرشّح بقاعدة +1 درجة أعلى من المضخة):\n")
            // Only the first 20 motors in list order are printed, while the header above reports
            // the full count.
            submersibleMotors.take(20).forEach { m ->
                builder.append("  - ${m.brand} ${m.model}: ${m.ratedKw}kW (${m.ratedHp}HP) | قطر ${m.diameterInches} بوصة | ${m.voltageLabel} | ${m.coolingTypeAr}\n")
            }
        }

        // trim drops the newline that ends the last appended line.
        return builder.toString().trim()
    }

    /**
     * Returns the joined content of the highest-scoring sections, or an empty string when neither
     * the prompt nor a follow-up turn concerns the inverter. maxSections must not be negative,
     * because take throws for a negative count. A value of 0 yields an empty context, plus the
     * firmware notice unless it is suppressed.
     */
    fun retrieveRelevantContext(
        userPrompt: String,
        history: List<DalvelioChatMessage>,
        suppressMandatoryFirmwareNotice: Boolean,
        maxSections: Int
    ): String {
        // Section triggers and regexes are lowercase and case-sensitive, so this lowercasing is
        // what lets "P.OFF" or "FE.08" typed in capitals match them.
        val lower = userPrompt.lowercase()
        // The last two messages are joined with a space into one lowercased string. A trigger can
        // therefore also match across the join, with the end of one message next to the start of
        // the other.
        val recentHistory = history.takeLast(2).joinToString(" ") { it.text }.lowercase()

        val bedfordInPrompt = isBedfordRelated(lower)
        val bedfordInHistory = isBedfordRelated(recentHistory)
        val hasFollowUpKeyword = isLikelyFollowUpOnInverter(lower)

        // A turn counts as a follow-up only when the prompt alone is not related, the recent
        // history is, and the prompt contains a follow-up word. For example, a history mentioning
        // "P.OFF" and the prompt "طيب كيف احل" give false, true and true, so isFollowUp is true.
        val isFollowUp = !bedfordInPrompt && bedfordInHistory && hasFollowUpKeyword

        // Both unrelated cases return an empty string before any scoring, so the firmware notice
        // is not appended either.
        if (!bedfordInPrompt && !isFollowUp) {
            return ""
        }

        // Each regex or trigger adds to a section's score at most once, however often it occurs,
        // because only containsMatchIn or containsTerm is checked. History is never scored when
        // the prompt itself is related, because the history branches run only when isFollowUp is
        // true.
        val scored = mutableListOf<Pair<KbSection, Int>>()
        sections.forEach { section ->
            var score = 0
            // Code patterns and keywords are both matched against the lowercased text.
            section.regexes.forEach { pattern ->
                if (pattern.containsMatchIn(lower)) {
                    // A regex hit in the prompt is worth 10, more than two trigger hits. For
                    // example, "p.off in cc02.10" gives poff_solution 10 each for its first and
                    // third regexes, plus 4 each for the triggers "p.off", "cc02.10", "c02.10" and
                    // "2.10", which makes 36. c0207_c0212_changelog gets only 8, from "c02.10" and
                    // "2.10", because its version regex needs a word boundary before "c0" or "2".
                    score += 10
                } else if (isFollowUp && pattern.containsMatchIn(recentHistory)) {
                    // A regex found only in the history is worth 3. In the follow-up example,
                    // poff_solution gets 3 from "p.off" in the history plus 1 from the same
                    // trigger there, which makes 4.
                    score += 3
                }
            }
            section.triggers.forEach { kw ->
                if (containsTerm(lower, kw)) {
                    // Trigger tests use containsTerm. A short trigger such as "oc" or "te" counts
                    // only when no Latin letter touches it, while "f0." counts in "f0.05" because
                    // digits are not letters.
                    score += 4
                } else if (isFollowUp && containsTerm(recentHistory, kw)) {
                    // A trigger found only in the history adds 1, so prompt hits always dominate
                    // history hits.
                    score += 1
                }
            }
            // Sections with no hit are left out entirely. A prompt that is related but hits no
            // trigger or regex therefore reaches the fixed default below.
            if (score > 0) {
                scored.add(section to score)
            }
        }

        // sortedByDescending is stable, so sections with equal scores keep their order in the
        // sections list.
        val sortedScored = scored.sortedByDescending { it.second }
        val selected = if (sortedScored.isNotEmpty()) {
            // maxSections caps only this scored path. The fallback always supplies two sections,
            // whatever maxSections is.
            sortedScored.take(maxSections).map { it.first }
        } else {
            // Default sections when nothing scored
            listOf(sections[1], sections[3]).take(2)
        }

        // Sections are separated by a blank line and appear in score order.
        val context = selected.joinToString("\n\n") { it.content }
        // The notice is skipped when the caller asks for that, or when a version appears in the
        // raw prompt or in the last four history messages, even though only two messages were used
        // for scoring.
        if (suppressMandatoryFirmwareNotice || hasExplicitFirmwareVersion(userPrompt, history)) return context

        // Otherwise a fixed Arabic instruction is appended after a blank line. It tells the
        // assistant to ask the user for the firmware version or for a photo of the inverter label.
        return context + "\n\n[تنبيه إلزامي للمساعد: لم يذكر المستخدم رقم إصدار السوفتوير ولم يرفق صورة اللاصق — أكّد على المستخدم بوضوح تزويدك برقم الإصدار (مثل C02.08 / C02.09 / C02.10 / C02.12 أو V3.0.0) أو إرسال صورة اللاصق الخاص بالعاكس للتأكد من مطابقة المعلمات والإعدادات الصحيحة بدقة.]"
    }
}
