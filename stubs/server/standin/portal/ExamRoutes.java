package standin.portal;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static standin.portal.Router.Access.OPEN;

/**
 * The exam certificate service the H5 plug-in asks for a certificate PDF
 * (HTMICordovaSuport.downloadPDF): GET /api/neeaEdu/mobile/{mhk,ntce}CertiDownPDF with the exam
 * id, admission number, name, ID number, province and level; the secCode header must be the MD5
 * of exam_id + zkzh + sfzh + sf + bkjb + the salt of the certificate type, as the app computes it.
 * Reply {code, data: {pdf: Base64 of the PDF, err}}.
 */
final class ExamRoutes {

    /** The salts the app holds (HTMICordovaSuport). */
    static final String MHK_SALT = "MHK_CERT_SALT_PLACEHOLDER";
    static final String NTCE_SALT = "NTCE_CERT_SALT_PLACEHOLDER";

    private ExamRoutes() {
    }

    static void register(Router r) {
        r.add("api:neeaEdu/mobile/mhkCertiDownPDF", OPEN, r2 -> certificate(r2, "MHK", MHK_SALT));
        r.add("api:neeaEdu/mobile/ntceCertiDownPDF", OPEN, r2 -> certificate(r2, "NTCE", NTCE_SALT));
    }

    static void certificate(Req r, String type, String salt) throws Exception {
        String examId = query(r, "exam_id");
        String zkzh = query(r, "zkzh");
        String sfzh = query(r, "sfzh");
        String sf = query(r, "sf");
        String bkjb = query(r, "bkjb");
        String expected = DeviceRoutes.md5(examId + zkzh + sfzh + sf + bkjb + salt);
        if (!expected.equalsIgnoreCase(String.valueOf(r.call.header("secCode")))) {
            r.call.json(JsonUtils.of("code", 401, "message", "校验码错误", "data", JsonUtils.of("pdf", "", "err", "校验码错误")));
            return;
        }
        for (JSONObject c : JsonUtils.objects(r.st.list("examCertificates"))) {
            if (type.equals(c.getString("type")) && examId.equals(c.getString("exam_id")) && zkzh.equals(c.getString("zkzh"))
                    && sfzh.equals(c.getString("sfzh")) && query(r, "name").trim().equals(c.getString("name"))) {
                String pdf = Base64.getEncoder().encodeToString(pdf(c.getString("title"), c.getString("number")));
                r.call.json(JsonUtils.of("code", 200, "message", "成功", "data", JsonUtils.of("pdf", pdf, "err", "")));
                return;
            }
        }
        r.call.json(JsonUtils.of("code", 200, "message", "成功", "data", JsonUtils.of("pdf", "", "err", "未查询到证书信息，请核对考生信息")));
    }

    private static String query(Req r, String name) {
        String v = r.call.query(name);
        return v == null ? "" : v;
    }

    /** A one-page PDF naming the certificate (ASCII text: its number). */
    static byte[] pdf(String title, String number) {
        String text = "Certificate " + number;
        String content = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) {
            sb.append(String.format("%010d 00000 n \n", o));
        }
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
