/*
 * Holds one ledger row as four strings (date, particulars, debit, credit), filled by
 * Account_dbhelper.getaccountlist from the account_tb columns of the same meaning; no value is
 * parsed or checked.
 */
package quatatra.com.easyschool.Db_fold.Account;

public class AccountInfo
{

    /**
     * Debit and Credit stay text as stored, so any sum or balance needs the strings parsed first.
     */
    public String NepaliDate,Particulars,Debit, Credit;

    public String getNepaliDate() {
        return NepaliDate;
    }

    public void setNepaliDate(String nepaliDate) {
        NepaliDate = nepaliDate;
    }

    public String getParticulars() {
        return Particulars;
    }

    public void setParticulars(String particulars) {
        Particulars = particulars;
    }

    public String getDebit() {
        return Debit;
    }

    public void setDebit(String debit) {
        Debit = debit;
    }

    public String getCredit() {
        return Credit;
    }

    public void setCredit(String credit) {
        Credit = credit;
    }
}
